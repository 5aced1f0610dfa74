/*
 * Stand-in for the gateway library libNdkGw.so (kr.co.elnerix.libs.afreeca.connection.NdkGw).
 * Opens a gateway session on standin.JoinServer (line protocol of standin_net.h):
 * client -> server GW deviceId platform cookie | PING; server -> client NOTIFY code -> onNotify.
 */
#include "standin_net.h"

#define GW(name) Java_kr_co_elnerix_libs_afreeca_connection_NdkGw_##name

static void gw_line(JNIEnv *env, sn_sess *s, int n, char **f, int *len) {
    (void)len;
    if (!strcmp(f[0], "NOTIFY") && n >= 2) sn_call(env, s->obj, "onNotify", "(I)V", atoi(f[1]));
}

JNIEXPORT jboolean JNICALL GW(connect)(JNIEnv *env, jobject thiz, jstring host, jint port, jstring deviceId,
                                        jint platform, jint cookieLen, jbyteArray cookie) {
    char dev[1024], ck[6200], first[7400];
    snprintf(first, sizeof first, "GW %s %d %s", sn_esc_str(env, deviceId, dev, sizeof dev), platform,
             sn_esc_bytes(env, cookie, cookieLen < 0 ? 0 : (cookieLen > 2048 ? 2048 : cookieLen), ck, sizeof ck));
    return sn_open(env, thiz, host, port, NULL, gw_line, NULL, NULL, first) == 0;
}

JNIEXPORT jboolean JNICALL GW(keepalive)(JNIEnv *env, jobject thiz) {
    return sn_sendf(env, thiz, "PING") == 0;
}

JNIEXPORT void JNICALL GW(disconnect)(JNIEnv *env, jobject thiz) {
    sn_close(env, thiz);
}
