#!/bin/sh
# Builds the JNI libraries of the app's native classes for the host JVM (tests and the start
# launcher) into the directory given (default target/native): libmp3-decoder.so (libmpg123),
# liblame.so (libmp3lame), libspeex.so (libspeex), libaac-decoder.so (libfaad), libaac-encoder.so
# (libavcodec: the host's AAC encoder), libeq.so (flat
# stand-in), libcsunflower.so, libpl_droidsonroids_gif.so (gif-drawable
# stand-in: no source is a GIF), libimagepipeline.so (the image pipeline's memory chunks). Needs gcc and the Debian packages libmpg123-dev libmp3lame-dev
# libspeex-dev libfaad-dev libavcodec-dev. Run the JVM with -Djava.library.path=<that directory>.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
mkdir -p "$out"
jhome=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
cc="gcc -shared -fPIC -O2 -I$jhome/include -I$jhome/include/linux"
$cc -o "$out/libmp3-decoder.so" "$here/mp3-decoder.c" -lmpg123
$cc -o "$out/liblame.so" "$here/lame.c" -lmp3lame
$cc -o "$out/libspeex.so" "$here/speex.c" -l:libspeex.so.1
$cc -o "$out/libaac-decoder.so" "$here/aac-decoder.c" -lfaad
$cc -o "$out/libaac-encoder.so" "$here/aac-encoder.c" -lavcodec -lavutil
$cc -o "$out/libeq.so" "$here/eq.c"
$cc -o "$out/libcsunflower.so" "$here/csunflower.c"
$cc -o "$out/libpl_droidsonroids_gif.so" "$here/gif.c"
$cc -o "$out/libimagepipeline.so" "$here/imagepipeline.c"
