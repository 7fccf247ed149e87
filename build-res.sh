#!/bin/bash
# unpacks the libraries' AARs into the build's classes and makes R.java and the resource package with Debian's aapt
# argument: the build directory (default target)
set -e
cd "$(dirname "$0")"
T=${1:-target}
S=""; P=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' || [ $? = 11 ]  # an umbrella AAR's classes.jar is empty
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
mkdir -p $T/generated-sources/r
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages ${P#:} -F $T/resources.ap_
