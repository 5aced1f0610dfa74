/*
 * Stores the four join values and, when run, passes them in the same order to the studio's
 * mCallback.onJoin2. A null mCallback makes the run do nothing.
 */
package com.pelvanex.studio;

class EventNotifyTask implements Runnable
{
    final NdkStudio studio;

    private final String chatIp;
    private final int chatPort;
    private final int chatNo;
    private final int broadNo;

    EventNotifyTask(NdkStudio studio, String chatIp, int chatPort, int chatNo, int broadNo)
    {
        this.studio = studio;

        this.chatIp = chatIp;
        this.chatPort = chatPort;
        this.chatNo = chatNo;
        this.broadNo = broadNo;
    }

    @Override
    public void run()
    {
        if (studio.mCallback != null)
        {
            studio.mCallback.onJoin2(chatIp, chatPort, chatNo, broadNo);
        }
    }
}
