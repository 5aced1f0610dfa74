package com.pelvanex.studio;

/**
 * Carries a native join event to mCallback. If no callback is registered when this runs, the event
 * is dropped.
 */
class EventNotifyTask implements Runnable
{
    final NdkStudio studio;

    private final String url;
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;

    EventNotifyTask(NdkStudio studio, String url, int value1, int value2, int value3)
    {
        this.studio = studio;

        this.url = url;
        this.firstValue = value1;
        this.secondValue = value2;
        this.thirdValue = value3;
    }

    @Override
    public void run()
    {
        if (studio.mCallback != null)
        {
            studio.mCallback.onJoin2(url, firstValue, secondValue, thirdValue);
        }
    }
}
