/*
 * Stand-in for the banned-word library libNdkWordSearch.so, serving both
 * com.pelvanex.studio.utils.NdkWordSearch and tw.com.pelvanex.android.utils.NdkWordSearch.
 * Search(path, text) loads the word file (one word a line, UTF-8) and returns 1 when the text
 * holds one of its words (ASCII letters compared without case), 0 when clean, -1 when the file
 * can't be read.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>

static const char *ci_strstr(const char *h, const char *n) {
    size_t k = strlen(n);
    for (; *h; h++)
        if (strncasecmp(h, n, k) == 0) return h;
    return NULL;
}

static jint search(JNIEnv *env, jstring jpath, jstring jtext) {
    if (!jpath) return -1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (!path) return -1;
    FILE *fp = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!fp) return -1;
    const char *text = jtext ? (*env)->GetStringUTFChars(env, jtext, NULL) : NULL;
    jint found = 0;
    char line[1024];
    int first = 1;
    while (text && !found && fgets(line, sizeof line, fp)) {
        char *w = line;
        if (first && (unsigned char)w[0] == 0xEF && (unsigned char)w[1] == 0xBB && (unsigned char)w[2] == 0xBF) w += 3;
        first = 0;
        while (*w && isspace((unsigned char)*w)) w++;
        size_t n = strlen(w);
        while (n > 0 && isspace((unsigned char)w[n - 1])) w[--n] = 0;
        if (n > 0 && ci_strstr(text, w)) found = 1;
    }
    fclose(fp);
    if (text) (*env)->ReleaseStringUTFChars(env, jtext, text);
    return found;
}

JNIEXPORT jint JNICALL Java_com_pelvanex_studio_utils_NdkWordSearch_Search(JNIEnv *env, jobject o, jstring p, jstring t) {
    (void)o;
    return search(env, p, t);
}

JNIEXPORT jint JNICALL Java_tw_com_pelvanex_android_utils_NdkWordSearch_Search(JNIEnv *env, jobject o, jstring p, jstring t) {
    (void)o;
    return search(env, p, t);
}
