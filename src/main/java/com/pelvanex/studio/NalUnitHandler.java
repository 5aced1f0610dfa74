/*
 * Receives the SPS and PPS from AvcEncoder and passes both to NdkStudio. It then sets configured,
 * which lets AudioFrameSink start forwarding audio frames.
 */
package com.pelvanex.studio;

class NalUnitHandler implements AvcEncoder.ParamSetListener {
    private final NdkStudio studio;
    final RecordTextureView outer;

    NalUnitHandler(RecordTextureView outer, NdkStudio studio) {
        this.outer = outer;
        this.studio = studio;
    }

    @Override
    public void onParamSetsReady(byte[] sps, byte[] pps) {
        studio.setNalUnit(sps, sps.length, pps, pps.length);
        outer.configured = true;
    }
}
