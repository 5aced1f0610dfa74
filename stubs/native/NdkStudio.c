/*
 * Stand-in for the broadcast library libNdkStudio_lp.so / libNdkStudio.so (com.pelvanex.studio.NdkStudio).
 * No encoding or streaming: init/initForJB keep the stream key and format, connect opens a
 * session on standin.IngestServer (line protocol of standin_net.h), frames are reported there to
 * be counted. Client -> ingest: START key w h fps kbps | VF ts len | CVF ts len mode | AF ts len |
 * RAWV len | PCM len | NAL spslen ppslen | STATE chatNo state | STOP.
 * Ingest -> client (native thread): JOIN ip chatPort chatNo broadNo -> onJoin | USERS now total ->
 * onUserCount | NET s -> onNetworkState | NOTIFY c -> onNotify | UPDATE broadNo maxUser category
 * grade hide -> onUpdate | CLOSE c, then a close by the ingest -> onClose(c).
 */
#include "standin_net.h"

#define ST(name) Java_com_pelvanex_studio_NdkStudio_##name

typedef struct cfg { jweak obj; char key[512]; int w, h, fps, kbps; struct cfg *next; } cfg;
static cfg *cfgs;

static void keep_cfg(JNIEnv *env, jobject thiz, jstring key, int w, int h, int fps, int kbps) {
    pthread_mutex_lock(&sn_mu);
    cfg *c = cfgs;
    while (c && !(*env)->IsSameObject(env, c->obj, thiz)) c = c->next;
    if (!c && (c = calloc(1, sizeof *c)) != NULL) {
        c->obj = (*env)->NewWeakGlobalRef(env, thiz);
        c->next = cfgs;
        cfgs = c;
    }
    if (c) {
        sn_esc_str(env, key, c->key, sizeof c->key);
        c->w = w; c->h = h; c->fps = fps; c->kbps = kbps;
    }
    pthread_mutex_unlock(&sn_mu);
}

static void st_line(JNIEnv *env, sn_sess *s, int n, char **f, int *len) {
    jobject o = s->obj;
    if (!strcmp(f[0], "JOIN") && n >= 5)
        sn_call(env, o, "onJoin", "([BIII)V", sn_bytes(env, f[1], len[1]), atoi(f[2]), atoi(f[3]), atoi(f[4]));
    else if (!strcmp(f[0], "USERS") && n >= 3)
        sn_call(env, o, "onUserCount", "(IIIIIIIIIII)V", atoi(f[1]), atoi(f[2]), 0, 0, 0, 0, 0, 0, 0, 0, 0);
    else if (!strcmp(f[0], "NET") && n >= 2)
        sn_call(env, o, "onNetworkState", "(I)V", atoi(f[1]));
    else if (!strcmp(f[0], "NOTIFY") && n >= 2)
        sn_call(env, o, "onNotify", "(I)V", atoi(f[1]));
    else if (!strcmp(f[0], "UPDATE") && n >= 6)
        sn_call(env, o, "onUpdate", "(IIIII)V", atoi(f[1]), atoi(f[2]), atoi(f[3]), atoi(f[4]), atoi(f[5]));
    else if (!strcmp(f[0], "CLOSE") && n >= 2)
        s->ival = atoi(f[1]);
}

static void st_end(JNIEnv *env, sn_sess *s, int remote) {
    if (remote) sn_call(env, s->obj, "onClose", "(I)V", s->ival);
}

JNIEXPORT jboolean JNICALL ST(init)(JNIEnv *env, jobject thiz, jint hand, jstring key, jint port, jstring user,
                                    jstring broadKey, jstring title, jint w, jint h, jint fps, jint kbps,
                                    jint ach, jint abits, jint arate, jint akbps) {
    (void)hand; (void)port; (void)user; (void)broadKey; (void)title; (void)ach; (void)abits; (void)arate; (void)akbps;
    keep_cfg(env, thiz, key, w, h, fps, kbps);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL ST(initForJB)(JNIEnv *env, jobject thiz, jstring key, jint port, jstring model,
                                         jstring cpu, jstring version, jint w, jint h, jint fps, jint kbps,
                                         jint ach, jint abits, jint arate, jint akbps) {
    (void)port; (void)model; (void)cpu; (void)version; (void)ach; (void)abits; (void)arate; (void)akbps;
    keep_cfg(env, thiz, key, w, h, fps, kbps);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL ST(connect)(JNIEnv *env, jobject thiz, jstring host, jint port) {
    char first[700] = "";
    pthread_mutex_lock(&sn_mu);
    for (cfg *c = cfgs; c; c = c->next)
        if ((*env)->IsSameObject(env, c->obj, thiz))
            snprintf(first, sizeof first, "START %s %d %d %d %d", c->key, c->w, c->h, c->fps, c->kbps);
    pthread_mutex_unlock(&sn_mu);
    if (!first[0]) return JNI_FALSE; /* not initialised */
    return sn_open(env, thiz, host, port, NULL, st_line, NULL, st_end, first) == 0;
}

JNIEXPORT void JNICALL ST(disconnect)(JNIEnv *env, jobject thiz) {
    sn_sendf(env, thiz, "STOP");
    sn_close(env, thiz);
}

JNIEXPORT jboolean JNICALL ST(insertVideoFrame)(JNIEnv *env, jobject thiz, jbyteArray d, jint n) {
    (void)d;
    return sn_sendf(env, thiz, "RAWV %d", n) == 0;
}

JNIEXPORT jboolean JNICALL ST(insertEncodedVideoFrame)(JNIEnv *env, jobject thiz, jint ts, jbyteArray d, jint n) {
    (void)d;
    return sn_sendf(env, thiz, "VF %d %d", ts, n) == 0;
}

JNIEXPORT jboolean JNICALL ST(insertEncodedCamVideoFrame)(JNIEnv *env, jobject thiz, jint ts, jbyteArray d, jint n, jint mode) {
    (void)d;
    return sn_sendf(env, thiz, "CVF %d %d %d", ts, n, mode) == 0;
}

JNIEXPORT jboolean JNICALL ST(insertEncodedAudioFrame)(JNIEnv *env, jobject thiz, jint ts, jbyteArray d, jint n) {
    (void)d;
    return sn_sendf(env, thiz, "AF %d %d", ts, n) == 0;
}

JNIEXPORT jboolean JNICALL ST(insertAudioFrame)(JNIEnv *env, jobject thiz, jbyteArray d, jint n) {
    (void)d;
    return sn_sendf(env, thiz, "PCM %d", n) == 0;
}

JNIEXPORT jboolean JNICALL ST(setBroadStateChange)(JNIEnv *env, jobject thiz, jint chatNo, jint state) {
    return sn_sendf(env, thiz, "STATE %d %d", chatNo, state) == 0;
}

JNIEXPORT jboolean JNICALL ST(setNalUnit)(JNIEnv *env, jobject thiz, jbyteArray sps, jint sl, jbyteArray pps, jint pl) {
    (void)sps; (void)pps;
    return sn_sendf(env, thiz, "NAL %d %d", sl, pl) == 0;
}
