package kr.co.elnerix.core;

/**
 * Build-wide settings of the core library.
 */
public class CoreConfig {

    /** Store the build is published to; shown in the debug overlay. */
    public static String marketType = "google";
}
