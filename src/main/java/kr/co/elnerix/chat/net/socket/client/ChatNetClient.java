package kr.co.elnerix.chat.net.socket.client;

/**
 * Socket chat client type. The screen-record ChatManager only declares a field of this type (it
 * talks to the chat server through NdkChatNet), so no members are needed.
 */
public class ChatNetClient {
}
