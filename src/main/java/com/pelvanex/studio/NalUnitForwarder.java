/*
 * Forwards the SPS and PPS parameter sets reported by the AVC encoder to the native studio, then
 * sets configReady so AudioFrameForwarder starts passing audio.
 */
package com.pelvanex.studio;

class NalUnitForwarder implements AvcEncoder.ParamSetListener {
    final RecordSurfaceView owner;
    private final NdkStudio studio;

    NalUnitForwarder(RecordSurfaceView owner, NdkStudio studio) {
        this.owner = owner;
        this.studio = studio;
    }

    @Override
    public void onParamSetsReady(final byte[] sps, final byte[] pps) {
        studio.setNalUnit(sps, sps.length, pps, pps.length);
        owner.configReady = true;
    }
}
