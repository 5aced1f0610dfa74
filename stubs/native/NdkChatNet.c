/*
 * Stand-in for the chat client library libNdkChatNet.so (kr.co.elnerix.libs.afreeca.player.NdkChatNet).
 * Talks to standin.ChatServer (stubs/server) over loopback with the line protocol of
 * standin_net.h; what the server relays comes back on a native thread through the Java callbacks.
 * Client -> server: LOGIN room id vt | CHAT msg | FLAG n | NICK nick | DUMB id | DM id msg |
 *   NOTICE msg | KICK id | SUBBJ id 0/1.
 * Server -> client: LOGIN id | JOINCH room | QUITCH reason | USERS 1/-1 list | MSG id msg cls |
 *   DM from to msg | NOTICE id msg | NICK id nick | FLAG flag id nick | DUMB id flag time point msg |
 *   SUBBJ id flag | KICK | ICE 0/1 | PAUSE n | BALLOON id nick n | STAR id nick n | ERR svc code msg.
 */
#include "standin_net.h"

#define CHAT(name) Java_kr_co_elnerix_libs_afreeca_player_NdkChatNet_##name
#define B(i) sn_bytes(env, f[i], len[i])

static jbyteArray le4(JNIEnv *env, int v) {
    char b[4] = {(char)v, (char)(v >> 8), (char)(v >> 16), (char)(v >> 24)};
    return sn_bytes(env, b, 4);
}

static void chat_open(JNIEnv *env, sn_sess *s, int remote) {
    (void)remote;
    sn_call(env, s->obj, "OnConnect", "()V");
}

static void chat_end(JNIEnv *env, sn_sess *s, int remote) {
    if (remote) sn_call(env, s->obj, "OnDisconnect", "(I)V", 101);
}

static void chat_line(JNIEnv *env, sn_sess *s, int n, char **f, int *len) {
    jobject o = s->obj;
    const char *c = f[0];
    if (!strcmp(c, "LOGIN") && n >= 2)
        sn_call(env, o, "OnLogin", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, f[1]));
    else if (!strcmp(c, "JOINCH") && n >= 2)
        sn_call(env, o, "OnJoinCH", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, f[1]));
    else if (!strcmp(c, "QUITCH") && n >= 2)
        sn_call(env, o, "OnQuitCH", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, f[1]));
    else if (!strcmp(c, "USERS") && n >= 3)
        sn_call(env, o, "OnChatUser", "(I[B)V", atoi(f[1]), B(2));
    else if (!strcmp(c, "MSG") && n >= 4) {
        int v = atoi(f[3]);
        char cls[3] = {(char)(v >> 16), (char)(v >> 8), (char)v};
        sn_call(env, o, "OnChatMsg", "([B[B[B)V", B(1), B(2), sn_bytes(env, cls, 3));
    } else if (!strcmp(c, "DM") && n >= 4)
        sn_call(env, o, "OnDirectChat", "([B[B[B)V", B(1), B(2), B(3));
    else if (!strcmp(c, "NOTICE") && n >= 3)
        sn_call(env, o, "OnNotice", "([B[B)V", B(1), B(2));
    else if (!strcmp(c, "NICK") && n >= 3)
        sn_call(env, o, "OnSetNickName", "([B[B)V", B(1), B(2));
    else if (!strcmp(c, "FLAG") && n >= 4)
        sn_call(env, o, "OnSetUserFlag", "([B[B[B)V", le4(env, atoi(f[1])), B(2), B(3));
    else if (!strcmp(c, "DUMB") && n >= 6)
        sn_call(env, o, "OnSetDumb", "([B[BII[B)V", B(1), le4(env, atoi(f[2])), atoi(f[3]), atoi(f[4]), B(5));
    else if (!strcmp(c, "SUBBJ") && n >= 3)
        sn_call(env, o, "OnSetSubBj", "([B[B)V", B(1), le4(env, atoi(f[2])));
    else if (!strcmp(c, "KICK"))
        sn_call(env, o, "OnKick", "()V");
    else if (!strcmp(c, "ICE") && n >= 2)
        sn_call(env, o, "OnIceMode", "(I)V", atoi(f[1]));
    else if (!strcmp(c, "PAUSE") && n >= 2)
        sn_call(env, o, "OnMobroadPause", "(I)V", atoi(f[1]));
    else if (!strcmp(c, "BALLOON") && n >= 4)
        sn_call(env, o, "OnSendBalloon", "([B[B[B)V", B(1), B(2), B(3));
    else if (!strcmp(c, "STAR") && n >= 4)
        sn_call(env, o, "OnSendStarCoin", "([B[B[B)V", B(1), B(2), B(3));
    else if (!strcmp(c, "ERR") && n >= 4)
        sn_call(env, o, "OnError", "(II[BI)V", atoi(f[1]), atoi(f[2]), B(3), len[3]);
}

static int chat_start(JNIEnv *env, jobject thiz, jstring host, jint port, jint room, const char *id, int vt) {
    char eid[1024], first[1200];
    snprintf(first, sizeof first, "LOGIN %d %s %d", room, sn_esc(eid, sizeof eid, id, (int)strlen(id)), vt);
    return sn_open(env, thiz, host, port, NULL, chat_line, chat_open, chat_end, first);
}

JNIEXPORT jint JNICALL CHAT(Start)(JNIEnv *env, jobject thiz, jstring host, jint port, jint no, jstring id) {
    const char *c = id ? (*env)->GetStringUTFChars(env, id, NULL) : NULL;
    int r = chat_start(env, thiz, host, port, no, c ? c : "", 0);
    if (c) (*env)->ReleaseStringUTFChars(env, id, c);
    return r;
}

JNIEXPORT jint JNICALL CHAT(StartVT)(JNIEnv *env, jobject thiz, jstring host, jint port, jint no,
                                      jstring cookie, jbyteArray idBytes, jstring key) {
    (void)cookie;
    int n = idBytes ? (*env)->GetArrayLength(env, idBytes) : 0;
    char id[512] = "";
    if (n > (int)sizeof id - 1) n = sizeof id - 1;
    if (n > 0) (*env)->GetByteArrayRegion(env, idBytes, 0, n, (jbyte *)id);
    id[n < 0 ? 0 : n] = 0;
    return chat_start(env, thiz, host, port, no, id, key != NULL);
}

JNIEXPORT jint JNICALL CHAT(End)(JNIEnv *env, jobject thiz) {
    sn_close(env, thiz);
    return 0;
}

JNIEXPORT jboolean JNICALL CHAT(IsRun)(JNIEnv *env, jobject thiz) {
    return sn_running(env, thiz) ? JNI_TRUE : JNI_FALSE;
}

static jboolean send1(JNIEnv *env, jobject thiz, const char *cmd, jbyteArray a) {
    char e[12288];
    return sn_sendf(env, thiz, "%s %s", cmd, sn_esc_bytes(env, a, 4096, e, sizeof e)) == 0;
}

JNIEXPORT jboolean JNICALL CHAT(SendChatMessage)(JNIEnv *env, jobject thiz, jbyteArray msg) {
    return send1(env, thiz, "CHAT", msg);
}

JNIEXPORT jboolean JNICALL CHAT(SetUserFlag)(JNIEnv *env, jobject thiz, jbyteArray flag) {
    unsigned char b[4] = {0, 0, 0, 0};
    int n = flag ? (*env)->GetArrayLength(env, flag) : 0;
    if (n > 0) (*env)->GetByteArrayRegion(env, flag, 0, n < 4 ? n : 4, (jbyte *)b);
    int v = (int)(b[0] | b[1] << 8 | b[2] << 16 | (unsigned)b[3] << 24);
    return sn_sendf(env, thiz, "FLAG %d", v) == 0;
}

JNIEXPORT jboolean JNICALL CHAT(SetUserNick)(JNIEnv *env, jobject thiz, jbyteArray nick) {
    return send1(env, thiz, "NICK", nick);
}

JNIEXPORT jboolean JNICALL CHAT(SetDumb)(JNIEnv *env, jobject thiz, jstring id) {
    char e[1024];
    return sn_sendf(env, thiz, "DUMB %s", sn_esc_str(env, id, e, sizeof e)) == 0;
}

JNIEXPORT jboolean JNICALL CHAT(SendDirectChat)(JNIEnv *env, jobject thiz, jbyteArray id, jbyteArray msg) {
    char ei[1024], em[12288];
    return sn_sendf(env, thiz, "DM %s %s", sn_esc_bytes(env, id, 256, ei, sizeof ei),
                    sn_esc_bytes(env, msg, 4096, em, sizeof em)) == 0;
}

JNIEXPORT jboolean JNICALL CHAT(SendNoticeMessage)(JNIEnv *env, jobject thiz, jbyteArray msg) {
    return send1(env, thiz, "NOTICE", msg);
}

JNIEXPORT jboolean JNICALL CHAT(Kick)(JNIEnv *env, jobject thiz, jstring id) {
    char e[1024];
    return sn_sendf(env, thiz, "KICK %s", sn_esc_str(env, id, e, sizeof e)) == 0;
}

JNIEXPORT jboolean JNICALL CHAT(SetSubBj)(JNIEnv *env, jobject thiz, jstring id, jboolean on) {
    char e[1024];
    return sn_sendf(env, thiz, "SUBBJ %s %d", sn_esc_str(env, id, e, sizeof e), on ? 1 : 0) == 0;
}
