/*
 * Stand-in for the broadcast library libNdkMal.so (kr.co.elnerix.libs.afreeca.studio.NdkMal).
 * No encoding: connect opens a session on standin.IngestServer (line protocol of standin_net.h)
 * and reports onNotify(10); setBroadInfo starts the broadcast there under the sid
 * (START sid 0 0 0 bitrate); send reports each data length (RAW len), which the ingest counts as a
 * video frame; sendChatMsg (CHAT msg) and the info changes (INFO) are sent too, and the ingest
 * ignores them. Viewer counts come back as onBroadInformation, NOTIFY c as onNotify(c); the end of
 * the session gives onNotify(11).
 */
#include "standin_net.h"

#define MAL(name) Java_kr_co_elnerix_libs_afreeca_studio_NdkMal_##name

static void mal_open(JNIEnv *env, sn_sess *s, int remote) {
    (void)remote;
    sn_call(env, s->obj, "onNotify", "(I)V", 10);
}

static void mal_end(JNIEnv *env, sn_sess *s, int remote) {
    (void)remote;
    sn_call(env, s->obj, "onNotify", "(I)V", 11);
}

static void mal_line(JNIEnv *env, sn_sess *s, int n, char **f, int *len) {
    (void)len;
    if (!strcmp(f[0], "USERS") && n >= 3)
        sn_call(env, s->obj, "onBroadInformation", "(IIIIII)V", atoi(f[2]), atoi(f[1]), atoi(f[1]), 0, 0, 0);
    else if (!strcmp(f[0], "NOTIFY") && n >= 2)
        sn_call(env, s->obj, "onNotify", "(I)V", atoi(f[1]));
}

JNIEXPORT jboolean JNICALL MAL(connect)(JNIEnv *env, jobject thiz, jstring host, jint port) {
    return sn_open(env, thiz, host, port, NULL, mal_line, mal_open, mal_end, "HELLO") == 0;
}

JNIEXPORT void JNICALL MAL(disconnect)(JNIEnv *env, jobject thiz, jint reason) {
    sn_sendf(env, thiz, "STOP %d", reason);
    sn_close(env, thiz);
}

JNIEXPORT void JNICALL MAL(free)(JNIEnv *env, jobject thiz) {
    sn_close(env, thiz);
}

JNIEXPORT jboolean JNICALL MAL(initFromFile)(JNIEnv *env, jobject thiz, jstring path) {
    (void)thiz;
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    int ok = p && access(p, R_OK) == 0;
    if (p) (*env)->ReleaseStringUTFChars(env, path, p);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL MAL(send)(JNIEnv *env, jobject thiz, jbyteArray data, jint n) {
    (void)data;
    return sn_sendf(env, thiz, "RAW %d", n) == 0;
}

JNIEXPORT jboolean JNICALL MAL(setBroadInfo)(JNIEnv *env, jobject thiz, jstring title, jstring password, jbyteArray ext,
                                             jstring tags, jint type, jint relay, jint rate, jstring sid, jint bitrate) {
    (void)title; (void)password; (void)ext; (void)tags; (void)type; (void)relay; (void)rate;
    char key[512];
    return sn_sendf(env, thiz, "START %s 0 0 0 %d", sn_esc_str(env, sid, key, sizeof key), bitrate) == 0;
}

JNIEXPORT jboolean JNICALL MAL(sendChatMsg)(JNIEnv *env, jobject thiz, jbyteArray msg) {
    char e[12288];
    return sn_sendf(env, thiz, "CHAT %s", sn_esc_bytes(env, msg, 4096, e, sizeof e)) == 0;
}

JNIEXPORT jboolean JNICALL MAL(changeBroadInfo)(JNIEnv *env, jobject thiz, jbyteArray title, jint relay) {
    (void)title; (void)relay;
    return sn_sendf(env, thiz, "INFO") == 0;
}

JNIEXPORT jboolean JNICALL MAL(setVideoTalkInfo)(JNIEnv *env, jobject thiz, jbyteArray category) {
    (void)category;
    return sn_sendf(env, thiz, "INFO") == 0;
}
