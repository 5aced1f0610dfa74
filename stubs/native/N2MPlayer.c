/*
 * Stand-in for the live player library libN2MPlayer.so (kr.co.elnerix.libs.afreeca.player.NdkN2MPlayer).
 * No decoding or rendering: play(url) asks the API stand-in for the stream state with an HTTP GET
 * of the url (200 "live W H" when the broadcast is live, 404 otherwise) and reports through
 * onNotify: 1013/1014 buffering start/end, 1031 "W:H" aspect ratio, 1001 error when the broadcast
 * isn't live; then it blocks, checking the state every 2 s, until stop() (or 1021 when the
 * broadcast ends, 1022 when the server is gone). play returns false only when the url can't be
 * fetched at all. The surface/GL/config natives are accepted and ignored.
 */
#include "standin_net.h"
#include <sys/time.h>

#define PL(name) Java_kr_co_elnerix_libs_afreeca_player_NdkN2MPlayer_##name

static pthread_mutex_t pl_mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t pl_cv = PTHREAD_COND_INITIALIZER;
static int pl_stopped, pl_playing, pl_buf;
static char pl_url[2048];

/* GET url; returns the HTTP status (-1 when unreachable), fills w/h from a "live W H" body. */
static int http_state(const char *url, int *w, int *h) {
    char host[256], path[1536] = "/";
    int port = 80;
    *w = *h = 0;
    if (strncmp(url, "http://", 7) != 0) return -1;
    const char *p = url + 7, *sl = strchr(p, '/'), *co = strchr(p, ':');
    size_t hl = sl ? (size_t)(sl - p) : strlen(p);
    if (co && (!sl || co < sl)) { hl = (size_t)(co - p); port = atoi(co + 1); }
    if (hl == 0 || hl >= sizeof host) return -1;
    memcpy(host, p, hl);
    host[hl] = 0;
    if (sl) snprintf(path, sizeof path, "%s", sl);
    int fd = sn_connect(host, port);
    if (fd < 0) return -1;
    struct timeval tv = {5, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    char req[2048], resp[8192];
    snprintf(req, sizeof req, "GET %s HTTP/1.1\r\nHost: %s:%d\r\nConnection: close\r\n\r\n", path, host, port);
    size_t n = 0;
    if (sn_write_all(fd, req, strlen(req)) == 0) {
        ssize_t r;
        while (n < sizeof resp - 1 && (r = recv(fd, resp + n, sizeof resp - 1 - n, 0)) > 0) n += (size_t)r;
    }
    close(fd);
    resp[n] = 0;
    int status = -1;
    if (sscanf(resp, "HTTP/%*s %d", &status) != 1) return -1;
    char *body = strstr(resp, "\r\n\r\n");
    char *live = body ? strstr(body, "live ") : NULL;
    if (status == 200 && live) sscanf(live, "live %d %d", w, h);
    else if (status == 200) status = 404; /* no live state in the answer */
    return status;
}

static void notify(JNIEnv *env, jobject thiz, int code, const char *msg) {
    sn_call(env, thiz, "onNotify", "(II[B)V", 0, code, msg ? sn_bytes(env, msg, (int)strlen(msg)) : NULL);
}

static int stopped(void) {
    pthread_mutex_lock(&pl_mu);
    int s = pl_stopped;
    pthread_mutex_unlock(&pl_mu);
    return s;
}

JNIEXPORT jboolean JNICALL PL(initN2MPlayer)(JNIEnv *env, jobject thiz, jstring url, jstring params, jint cores) {
    (void)thiz; (void)params; (void)cores;
    const char *u = url ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
    pthread_mutex_lock(&pl_mu);
    snprintf(pl_url, sizeof pl_url, "%s", u ? u : "");
    pl_stopped = 0;
    pl_buf = 0;
    pthread_mutex_unlock(&pl_mu);
    if (u) (*env)->ReleaseStringUTFChars(env, url, u);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL PL(play)(JNIEnv *env, jobject thiz, jstring jurl) {
    char url[2048];
    const char *u = jurl ? (*env)->GetStringUTFChars(env, jurl, NULL) : NULL;
    pthread_mutex_lock(&pl_mu);
    snprintf(url, sizeof url, "%s", u && *u ? u : pl_url);
    int st = pl_stopped;
    if (!st) pl_playing = 1;
    pthread_mutex_unlock(&pl_mu);
    if (u) (*env)->ReleaseStringUTFChars(env, jurl, u);
    if (st) return JNI_TRUE; /* stopped before it began */
    jboolean ok = JNI_TRUE;
    int w, h;
    notify(env, thiz, 1013, NULL);
    int status = url[0] ? http_state(url, &w, &h) : -1;
    if (status < 0) {
        notify(env, thiz, 1014, NULL);
        ok = JNI_FALSE;
    } else if (status != 200) {
        notify(env, thiz, 1014, NULL);
        notify(env, thiz, 1001, NULL);
    } else {
        pthread_mutex_lock(&pl_mu);
        pl_buf = 100;
        pthread_mutex_unlock(&pl_mu);
        notify(env, thiz, 1014, NULL);
        if (w > 0 && h > 0) {
            char r[32];
            snprintf(r, sizeof r, "%d:%d", w, h);
            notify(env, thiz, 1031, r);
        }
        sn_call(env, thiz, "videoCB", "()V");
        for (;;) {
            pthread_mutex_lock(&pl_mu);
            struct timespec ts;
            clock_gettime(CLOCK_REALTIME, &ts);
            ts.tv_sec += 2;
            while (!pl_stopped && pthread_cond_timedwait(&pl_cv, &pl_mu, &ts) == 0) {}
            int s = pl_stopped;
            pthread_mutex_unlock(&pl_mu);
            if (s) break;
            int st2 = http_state(url, &w, &h);
            if (stopped()) break;
            if (st2 < 0) { notify(env, thiz, 1022, NULL); break; }
            if (st2 != 200) { notify(env, thiz, 1021, NULL); break; }
        }
    }
    pthread_mutex_lock(&pl_mu);
    pl_playing = 0;
    pl_buf = 0;
    pthread_mutex_unlock(&pl_mu);
    return ok;
}

static void halt(void) {
    pthread_mutex_lock(&pl_mu);
    pl_stopped = 1;
    pthread_cond_broadcast(&pl_cv);
    pthread_mutex_unlock(&pl_mu);
}

JNIEXPORT jboolean JNICALL PL(stop)(JNIEnv *env, jobject thiz) { (void)env; (void)thiz; halt(); return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PL(clearN2MPlayer)(JNIEnv *env, jobject thiz) { (void)env; (void)thiz; halt(); return JNI_TRUE; }

JNIEXPORT jboolean JNICALL PL(isPlaying)(JNIEnv *env, jobject thiz) {
    (void)env; (void)thiz;
    pthread_mutex_lock(&pl_mu);
    int p = pl_playing;
    pthread_mutex_unlock(&pl_mu);
    return p ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL PL(getBufferValue)(JNIEnv *env, jobject thiz) {
    (void)env; (void)thiz;
    pthread_mutex_lock(&pl_mu);
    int b = pl_buf;
    pthread_mutex_unlock(&pl_mu);
    return b;
}

JNIEXPORT void JNICALL PL(setNativeSurface)(JNIEnv *e, jobject t, jobject s) { (void)e; (void)t; (void)s; }
JNIEXPORT jboolean JNICALL PL(nativeInit)(JNIEnv *e, jobject t) { (void)e; (void)t; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PL(nativeDone)(JNIEnv *e, jobject t) { (void)e; (void)t; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PL(nativeResize)(JNIEnv *e, jobject t, jint w, jint h) { (void)e; (void)t; (void)w; (void)h; return JNI_TRUE; }
JNIEXPORT void JNICALL PL(nativeRender)(JNIEnv *e, jobject t) { (void)e; (void)t; }
JNIEXPORT void JNICALL PL(setEnableNativeLib)(JNIEnv *e, jobject t, jstring s, jboolean b) { (void)e; (void)t; (void)s; (void)b; }
JNIEXPORT void JNICALL PL(setIsBackground)(JNIEnv *e, jobject t, jboolean b) { (void)e; (void)t; (void)b; }
JNIEXPORT void JNICALL PL(setCurrentBroadNumber)(JNIEnv *e, jobject t, jstring s) { (void)e; (void)t; (void)s; }
JNIEXPORT void JNICALL PL(setCoreCount)(JNIEnv *e, jobject t, jint n) { (void)e; (void)t; (void)n; }
JNIEXPORT void JNICALL PL(setAFStreamType)(JNIEnv *e, jobject t, jstring s) { (void)e; (void)t; (void)s; }
JNIEXPORT void JNICALL PL(setBufferingSize)(JNIEnv *e, jobject t, jint n) { (void)e; (void)t; (void)n; }
JNIEXPORT void JNICALL PL(setRtmp)(JNIEnv *e, jobject t, jboolean b) { (void)e; (void)t; (void)b; }
JNIEXPORT void JNICALL PL(refresh)(JNIEnv *e, jobject t) { (void)e; (void)t; }
