#!/bin/sh
# Builds the JNI stand-in libraries (sources in this folder) into OUTDIR (default target/native),
# which the tests put on java.library.path. Usage: sh stubs/native/build.sh OUTDIR
set -e
OUT=${1:-target/native}
SRC=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$OUT"
cc() { gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUT/lib$1.so" "$SRC/$2" -lpthread; }
for l in openal avutil avcodec avformat swscale; do cc $l empty.c; done
cc NdkWordSearch NdkWordSearch.c
cc NdkChatNet NdkChatNet.c
cc N2MPlayer N2MPlayer.c
cc N2MProve N2MProve.c
cc NdkJoin NdkJoin.c
cc NdkGw NdkGw.c
cc NdkStudio NdkStudio.c
cc NdkStudio_lp NdkStudio.c
cc NdkMal NdkMal.c
