/*
 * Stand-in for the device probe library libN2MProve.so (kr.co.elnerix.libs.afreeca.player.N2MProve).
 * CPU features and core count come from this machine's /proc/cpuinfo; the output paths
 * (EGL, ANativeWindow, OpenGL ES) are reported available, since the player stand-in draws nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <stdlib.h>

#define PR(name) Java_kr_co_elnerix_libs_afreeca_player_N2MProve_##name

/* 1 when a /proc/cpuinfo line starting with key contains word (word NULL: any such line). */
static int cpuinfo(const char *key, const char *word) {
    FILE *fp = fopen("/proc/cpuinfo", "r");
    char line[4096];
    int found = 0;
    if (!fp) return 0;
    while (!found && fgets(line, sizeof line, fp)) {
        if (strncmp(line, key, strlen(key)) != 0) continue;
        if (!word) { found = 1; break; }
        char *v = strchr(line, ':');
        for (char *t = v ? strtok(v + 1, " \t\n") : NULL; t && !found; t = strtok(NULL, " \t\n"))
            found = strcmp(t, word) == 0;
    }
    fclose(fp);
    return found;
}

static int armv7(void) {
    FILE *fp = fopen("/proc/cpuinfo", "r");
    char line[512];
    int v = 0;
    if (!fp) return 0;
    while (fgets(line, sizeof line, fp))
        if (strncmp(line, "CPU architecture", 16) == 0 && strchr(line, ':')) { v = atoi(strchr(line, ':') + 1); break; }
    fclose(fp);
    return v >= 7;
}

JNIEXPORT jboolean JNICALL PR(isEnableCPU_1FEAUTRE_1ARMv7)(JNIEnv *e, jobject t) { (void)e; (void)t; return armv7(); }
JNIEXPORT jboolean JNICALL PR(isEnableCPU_1FEAUTRE_1VFPv3)(JNIEnv *e, jobject t) { (void)e; (void)t; return cpuinfo("Features", "vfpv3"); }
JNIEXPORT jboolean JNICALL PR(isEnableCPU_1FEAUTRE_1NEON)(JNIEnv *e, jobject t) {
    (void)e; (void)t;
    return cpuinfo("Features", "neon") || cpuinfo("Features", "asimd");
}
JNIEXPORT jboolean JNICALL PR(isEnableCPU_1FEAUTRE_1LDREX_1STREX)(JNIEnv *e, jobject t) { (void)e; (void)t; return armv7(); }
JNIEXPORT jboolean JNICALL PR(isEnableOpenGLES)(JNIEnv *e, jobject t) { (void)e; (void)t; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PR(isEnableEGL)(JNIEnv *e, jobject t) { (void)e; (void)t; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PR(isEnableANativeWindow)(JNIEnv *e, jobject t) { (void)e; (void)t; return JNI_TRUE; }

JNIEXPORT jint JNICALL PR(getCpuCount)(JNIEnv *e, jobject t) {
    (void)e; (void)t;
    FILE *fp = fopen("/proc/cpuinfo", "r");
    char line[512];
    int n = 0;
    if (fp) {
        while (fgets(line, sizeof line, fp))
            if (strncmp(line, "processor", 9) == 0) n++;
        fclose(fp);
    }
    if (n <= 0) n = (int)sysconf(_SC_NPROCESSORS_ONLN);
    return n > 0 ? n : 1;
}
