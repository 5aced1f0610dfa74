/*
 * Shared helper of the JNI stand-ins (NdkChatNet, NdkJoin, NdkGw, NdkStudio, NdkMal): one TCP
 * session per Java object to a stand-in server on loopback (stubs/server/standin), speaking a
 * line protocol: fields split by one space, each field escaped (bytes <= 0x20, '%' and 0x7f as
 * %XX; a lone "%" is the empty field). A native reader thread (attached to the JVM) hands each
 * received line to the library's handler, which calls the Java callbacks.
 */
#ifndef STANDIN_NET_H
#define STANDIN_NET_H
#pragma GCC diagnostic ignored "-Wunused-function"

#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdarg.h>
#include <unistd.h>
#include <fcntl.h>
#include <poll.h>
#include <errno.h>
#include <netdb.h>
#include <sys/socket.h>

#define SN_MAXF 16
#define SN_BUF 65536

typedef struct sn_sess sn_sess;
typedef void (*sn_line_fn)(JNIEnv *, sn_sess *, int n, char **f, int *len);
typedef void (*sn_event_fn)(JNIEnv *, sn_sess *, int remote);

struct sn_sess {
    JavaVM *vm;
    jobject obj;            /* global ref of the Java object owning the natives */
    int fd;
    int closing;            /* set by sn_close: no disconnect callback for an intended close */
    sn_line_fn on_line;
    sn_event_fn on_open, on_end;
    char key[256];          /* library data (stream key...) */
    int ival;               /* library data (last close code...) */
    sn_sess *next;
};

static pthread_mutex_t sn_mu = PTHREAD_MUTEX_INITIALIZER;
static sn_sess *sn_list;

/* Caller holds sn_mu. */
static sn_sess *sn_find(JNIEnv *env, jobject obj) {
    for (sn_sess *s = sn_list; s; s = s->next)
        if ((*env)->IsSameObject(env, s->obj, obj)) return s;
    return NULL;
}

static void sn_unlink(sn_sess *s) {
    for (sn_sess **p = &sn_list; *p; p = &(*p)->next)
        if (*p == s) { *p = s->next; return; }
}

/* Escapes len bytes into out (cap bytes); returns out. */
static char *sn_esc(char *out, size_t cap, const char *b, int len) {
    size_t o = 0;
    if (len <= 0) { snprintf(out, cap, "%%"); return out; }
    for (int i = 0; i < len && o + 4 < cap; i++) {
        unsigned char c = (unsigned char)b[i];
        if (c <= 0x20 || c == '%' || c == 0x7f) o += snprintf(out + o, cap - o, "%%%02X", c);
        else out[o++] = (char)c;
    }
    out[o] = 0;
    return out;
}

/* Unescapes in place; returns the byte length. */
static int sn_unesc(char *s) {
    int o = 0;
    if (strcmp(s, "%") == 0) { s[0] = 0; return 0; }
    for (int i = 0; s[i]; i++) {
        if (s[i] == '%' && s[i + 1] && s[i + 2]) {
            char h[3] = {s[i + 1], s[i + 2], 0};
            s[o++] = (char)strtol(h, NULL, 16);
            i += 2;
        } else s[o++] = s[i];
    }
    s[o] = 0;
    return o;
}

static int sn_connect(const char *host, int port) {
    struct addrinfo hints, *res = NULL, *a;
    char ps[16];
    int fd = -1;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(ps, sizeof ps, "%d", port);
    if (!host || port <= 0 || getaddrinfo(host, ps, &hints, &res) != 0) return -1;
    for (a = res; a && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype | SOCK_CLOEXEC, a->ai_protocol);
        if (fd < 0) continue;
        int fl = fcntl(fd, F_GETFL);
        fcntl(fd, F_SETFL, fl | O_NONBLOCK);
        int r = connect(fd, a->ai_addr, a->ai_addrlen);
        if (r < 0 && errno == EINPROGRESS) {
            struct pollfd p = {fd, POLLOUT, 0};
            int err = 0;
            socklen_t el = sizeof err;
            r = (poll(&p, 1, 3000) == 1 && getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &el) == 0 && err == 0) ? 0 : -1;
        }
        fcntl(fd, F_SETFL, fl);
        if (r < 0) { close(fd); fd = -1; }
    }
    freeaddrinfo(res);
    return fd;
}

static int sn_write_all(int fd, const char *b, size_t n) {
    while (n > 0) {
        ssize_t w = send(fd, b, n, MSG_NOSIGNAL);
        if (w < 0 && errno == EINTR) continue;
        if (w <= 0) return -1;
        b += w; n -= (size_t)w;
    }
    return 0;
}

/* Sends one line (already escaped fields, printf style) on obj's session; 0 on success. */
static int sn_sendf(JNIEnv *env, jobject obj, const char *fmt, ...) {
    char buf[16384];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(buf, sizeof buf - 1, fmt, ap);
    va_end(ap);
    if (n < 0 || n >= (int)sizeof buf - 1) return -1;
    buf[n++] = '\n';
    pthread_mutex_lock(&sn_mu);
    sn_sess *s = sn_find(env, obj);
    int r = (s && !s->closing) ? sn_write_all(s->fd, buf, (size_t)n) : -1;
    pthread_mutex_unlock(&sn_mu);
    return r;
}

static int sn_running(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&sn_mu);
    sn_sess *s = sn_find(env, obj);
    int r = s && !s->closing;
    pthread_mutex_unlock(&sn_mu);
    return r;
}

/* Calls a void Java method on obj; a Java exception is printed and cleared. */
static void sn_call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    if (!obj) return;
    jclass c = (*env)->GetObjectClass(env, obj);
    jmethodID m = c ? (*env)->GetMethodID(env, c, name, sig) : NULL;
    if (m) {
        va_list ap;
        va_start(ap, sig);
        (*env)->CallVoidMethodV(env, obj, m, ap);
        va_end(ap);
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
    if (c) (*env)->DeleteLocalRef(env, c);
}

static jbyteArray sn_bytes(JNIEnv *env, const char *b, int len) {
    jbyteArray a = (*env)->NewByteArray(env, len < 0 ? 0 : len);
    if (a && len > 0) (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *)b);
    return a;
}

static void *sn_reader(void *arg) {
    sn_sess *s = (sn_sess *)arg;
    JNIEnv *env = NULL;
    if ((*s->vm)->AttachCurrentThreadAsDaemon(s->vm, (void **)&env, NULL) != JNI_OK) env = NULL;
    if (env && s->on_open) s->on_open(env, s, 0);
    char *buf = malloc(SN_BUF);
    size_t have = 0;
    while (buf) {
        ssize_t r = recv(s->fd, buf + have, SN_BUF - 1 - have, 0);
        if (r < 0 && errno == EINTR) continue;
        if (r <= 0) break;
        have += (size_t)r;
        char *start = buf, *nl;
        while ((nl = memchr(start, '\n', have - (size_t)(start - buf))) != NULL) {
            *nl = 0;
            char *f[SN_MAXF];
            int len[SN_MAXF], n = 0;
            char *save = NULL, *t = strtok_r(start, " \r", &save);
            while (t && n < SN_MAXF) { f[n] = t; len[n] = sn_unesc(t); n++; t = strtok_r(NULL, " \r", &save); }
            if (n > 0 && env && s->on_line) {
                (*env)->PushLocalFrame(env, 32);
                s->on_line(env, s, n, f, len);
                (*env)->PopLocalFrame(env, NULL);
            }
            start = nl + 1;
        }
        have -= (size_t)(start - buf);
        memmove(buf, start, have);
        if (have >= SN_BUF - 1) have = 0; /* over-long line: dropped */
    }
    free(buf);
    pthread_mutex_lock(&sn_mu);
    int remote = !s->closing;
    s->closing = 1;
    sn_unlink(s);
    pthread_mutex_unlock(&sn_mu);
    if (env && s->on_end) s->on_end(env, s, remote);
    close(s->fd);
    if (env) {
        (*env)->DeleteGlobalRef(env, s->obj);
        (*s->vm)->DetachCurrentThread(s->vm);
    }
    free(s);
    return NULL;
}

/* Ends obj's session: the reader thread sees EOF, calls on_end(remote=0) and frees it. */
static void sn_close(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&sn_mu);
    sn_sess *s = sn_find(env, obj);
    if (s && !s->closing) { s->closing = 1; shutdown(s->fd, SHUT_RDWR); }
    pthread_mutex_unlock(&sn_mu);
}

/* Opens a session for obj (ending any previous one), sends the escaped first line, starts the
 * reader thread. Returns 0 on success, -1 when the server can't be reached. */
static int sn_open(JNIEnv *env, jobject obj, jstring jhost, int port, const char *key,
                   sn_line_fn on_line, sn_event_fn on_open, sn_event_fn on_end, const char *first) {
    sn_close(env, obj);
    const char *host = jhost ? (*env)->GetStringUTFChars(env, jhost, NULL) : NULL;
    int fd = sn_connect(host, port);
    if (host) (*env)->ReleaseStringUTFChars(env, jhost, host);
    if (fd < 0) return -1;
    if (first && (sn_write_all(fd, first, strlen(first)) < 0 || sn_write_all(fd, "\n", 1) < 0)) { close(fd); return -1; }
    sn_sess *s = calloc(1, sizeof *s);
    if (!s) { close(fd); return -1; }
    (*env)->GetJavaVM(env, &s->vm);
    s->obj = (*env)->NewGlobalRef(env, obj);
    s->fd = fd;
    s->on_line = on_line; s->on_open = on_open; s->on_end = on_end;
    snprintf(s->key, sizeof s->key, "%s", key ? key : "");
    pthread_mutex_lock(&sn_mu);
    s->next = sn_list;
    sn_list = s;
    pthread_t th;
    pthread_attr_t at;
    pthread_attr_init(&at);
    pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
    int ok = pthread_create(&th, &at, sn_reader, s) == 0;
    pthread_attr_destroy(&at);
    if (!ok) sn_unlink(s);
    pthread_mutex_unlock(&sn_mu);
    if (!ok) { close(fd); (*env)->DeleteGlobalRef(env, s->obj); free(s); return -1; }
    return 0;
}

/* Escaped copy of a Java byte[] (NULL -> empty). */
static char *sn_esc_bytes(JNIEnv *env, jbyteArray a, int maxlen, char *out, size_t cap) {
    int n = a ? (*env)->GetArrayLength(env, a) : 0;
    if (maxlen >= 0 && maxlen < n) n = maxlen;
    char *tmp = malloc((size_t)n + 1);
    if (!tmp) return sn_esc(out, cap, "", 0);
    if (n > 0) (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)tmp);
    sn_esc(out, cap, tmp, n);
    free(tmp);
    return out;
}

/* Escaped copy of a Java String as UTF-8 (NULL -> empty). */
static char *sn_esc_str(JNIEnv *env, jstring js, char *out, size_t cap) {
    const char *c = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
    sn_esc(out, cap, c ? c : "", c ? (int)strlen(c) : 0);
    if (c) (*env)->ReleaseStringUTFChars(env, js, c);
    return out;
}

#endif
