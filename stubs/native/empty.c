/*
 * Stand-in for the codec libraries that the Java side loads before its own JNI library
 * (libopenal, libavutil, libavcodec, libavformat, libswscale): empty, since no decoding is done.
 */
typedef int standin_empty_unit;
