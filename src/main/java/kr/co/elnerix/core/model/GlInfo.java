/*
 * Plain public-field holder for the GL vendor, renderer and version strings, the build description
 * fields and the display size; nothing here is computed.
 */
package kr.co.elnerix.core.model;

/**
 * Graphics and device description filled by DeviceUtils.getGlInfo.
 */
public class GlInfo {
    public String glVendor;
    public String glRenderer;
    public String glVersion;
    public String osVersion;
    public String model;
    public String brand;
    public String hardware;
    public String board;
    public String manufacturer;
    public int displayWidth;
    public int displayHeight;
}
