/*
 * Runnable that hands its stored code to the studio's mCallback.onNetworkState2; mCallback must be
 * set when it runs.
 */
package com.pelvanex.studio;

class StateNotifyTask implements Runnable
{
    final NdkStudio studio;

    private final int code;
    StateNotifyTask(NdkStudio studio, int code)
    {
        this.studio = studio;

        this.code = code;
    }

    @Override
    public void run()
    {
        this.studio.mCallback.onNetworkState2(code);
    }
}
