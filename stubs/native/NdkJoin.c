/*
 * Stand-in for the viewer join library libNdkJoin.so (kr.co.elnerix.libs.afreeca.connection.NdkJoin).
 * Joins standin.JoinServer as a viewer of one broadcast (line protocol of standin_net.h):
 * client -> server JOIN broadNo password | PING; server -> client COUNT viewers total |
 * INFO text | NOTIFY code, delivered on a native thread to onUserCount / onChInfo / onNotify.
 */
#include "standin_net.h"

#define JOIN(name) Java_kr_co_elnerix_libs_afreeca_connection_NdkJoin_##name

static void join_line(JNIEnv *env, sn_sess *s, int n, char **f, int *len) {
    if (!strcmp(f[0], "COUNT") && n >= 3)
        sn_call(env, s->obj, "onUserCount", "(IIIIIIIIIIII)V", atoi(f[2]), atoi(f[1]), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    else if (!strcmp(f[0], "INFO") && n >= 2)
        sn_call(env, s->obj, "onChInfo", "([B)V", sn_bytes(env, f[1], len[1]));
    else if (!strcmp(f[0], "NOTIFY") && n >= 2)
        sn_call(env, s->obj, "onNotify", "(I)V", atoi(f[1]));
}

static jboolean join(JNIEnv *env, jobject thiz, jstring host, jint port, jint broadNo, jstring password) {
    char pw[1024], first[1100];
    snprintf(first, sizeof first, "JOIN %d %s", broadNo, sn_esc_str(env, password, pw, sizeof pw));
    return sn_open(env, thiz, host, port, NULL, join_line, NULL, NULL, first) == 0;
}

JNIEXPORT jboolean JNICALL JOIN(connect)(JNIEnv *env, jobject thiz, jstring host, jint port, jint broadNo) {
    return join(env, thiz, host, port, broadNo, NULL);
}

JNIEXPORT jboolean JNICALL JOIN(connectglobal)(JNIEnv *env, jobject thiz, jstring host, jint port, jint broadNo,
                                                jint sleepTime, jstring password) {
    (void)sleepTime;
    return join(env, thiz, host, port, broadNo, password);
}

JNIEXPORT jboolean JNICALL JOIN(keepalive)(JNIEnv *env, jobject thiz) {
    return sn_sendf(env, thiz, "PING") == 0;
}

JNIEXPORT void JNICALL JOIN(disconnect)(JNIEnv *env, jobject thiz) {
    sn_close(env, thiz);
}
