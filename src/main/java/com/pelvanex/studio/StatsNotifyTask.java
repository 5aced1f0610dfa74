/*
 * Holds eight counts from the studio and, when run, folds them into two totals for
 * mCallback.onUserCount2, which Broadcaster forwards to updateViewerCount.
 */
package com.pelvanex.studio;

class StatsNotifyTask implements Runnable
{
    final NdkStudio studio;

    private final int current;
    private final int zeta;
    private final int taotte;
    private final int mip;
    private final int active;
    private final int drain;
    private final int tva;
    private final int fcs;

    StatsNotifyTask(NdkStudio studio, int current, int zeta, int taotte, int mip, int active, int drain, int tva, int fcs)
    {
        this.studio = studio;

        this.current = current;
        this.zeta = zeta;
        this.taotte = taotte;
        this.mip = mip;

        this.active = active;
        this.drain = drain;
        this.tva = tva;
        this.fcs = fcs;
    }

    @Override
    public void run()
    {
        // The first four fields add up to viewerCount and the last four to accumulatedViewerCount.
        // Example: current 3, zeta 2, taotte 0 and mip 1 give a viewerCount of 6.
        int viewerCount = this.current + this.zeta + this.taotte + this.mip;
        int accumulatedViewerCount = this.active + this.drain + this.tva + this.fcs;

        // The two sums are delivered as (viewerCount, accumulatedViewerCount), and mCallback must
        // be non-null here.
        this.studio.mCallback.onUserCount2(viewerCount, accumulatedViewerCount);
    }
}
