package com.pelvanex.studio;

class StatsNotifyTask implements Runnable
{
    final NdkStudio studio;

    private final int firstA;
    private final int firstB;
    private final int firstC;
    private final int firstD;
    private final int secondA;
    private final int secondB;
    private final int secondC;
    private final int secondD;

    StatsNotifyTask(NdkStudio studio, int firstA, int firstB, int firstC, int firstD, int secondA, int secondB, int secondC, int secondD)
    {
        this.studio = studio;

        this.firstA = firstA;
        this.firstB = firstB;
        this.firstC = firstC;
        this.firstD = firstD;

        this.secondA = secondA;
        this.secondB = secondB;
        this.secondC = secondC;
        this.secondD = secondD;
    }

    @Override
    public void run()
    {
        // Each group of four is folded into one count. For example, 1+2+3+4 gives 10. The int
        // addition wraps on overflow rather than failing.
        int firstSum = this.firstA + this.firstB + this.firstC + this.firstD;
        int secondSum = this.secondA + this.secondB + this.secondC + this.secondD;

        // The two sums are delivered as (chunkCount, frameCount), and mCallback must be non-null
        // here.
        this.studio.mCallback.onBroadStateChange(firstSum, secondSum);
    }
}
