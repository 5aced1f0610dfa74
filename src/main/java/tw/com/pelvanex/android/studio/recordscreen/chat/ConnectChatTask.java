/*
 * Runs on the worker thread started by ChatController.connectToChat: copies the controller's
 * connection fields, logs them, calls chatNet.StartVT and stores its return value in loginResult.
 * Any exception in these steps is logged and reported through the manager's notifyConnectFail.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import kr.co.elnerix.core.util.Logger;

class ConnectChatTask implements Runnable {
     final ChatController controller;

    ConnectChatTask(ChatController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        String iChatIp;
        int iPort;
        int iChatNo;
        String userid;
        String ticket;
        String cookie;
        int result;
        try {

            iChatIp = controller.chatIp;
            iPort = controller.chatPortNo;
            iChatNo = controller.chatNo;
            userid = controller.userId;
            ticket = controller.ticket;
            cookie = controller.cookie;
            Logger.warning("ChatController",
                    "[connectToChat] \n" + "  iChatIp : " + iChatIp +
                            "\n" + ", iPort   : " + iPort +
                            "\n" + ", iChatNo : " + iChatNo +
                            "\n" + ", userid  : " + userid);

            // userId is converted with the platform default charset; a null userId throws here and
            // ends in the catch below.
            result = controller.chatNet.StartVT(iChatIp, iPort, iChatNo, cookie, userid.getBytes(), ticket);
            Logger.warning("ChatController", "[connectToChat] Chat Login result :: " + result);
            controller.loginResult = result;

        } catch (Exception e) {
            Logger.fatal("ChatController", "[connectToChat] Exception : " + e.toString());
            controller.chatManager.notifyConnectFail();
        }
    }
}
