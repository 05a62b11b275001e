#!/usr/bin/env bash
# The Android part of the build, run by Maven (exec-maven-plugin) in generate-sources:
# 1. unpacks each AAR that Maven copied to target/aar/ and puts its classes on the class path
#    (target/classes, and target/aar-classes for tools/buildable.py);
# 2. makes the R classes (one for each R package that the code imports, and each library's own)
#    and the resource APK that Robolectric loads, with Debian's aapt, from src/main/res, the
#    manifest and the AARs' res/;
# 3. writes com/android/tools/test_config.properties, by which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
R_PACKAGES=(
  com.iflytek.ringdiyclient.ringbooks com.iflytek.phoneshow
  com.iflytek.ringdiyclient.common com.iflytek.ringdiyclient.commonlibrary
  com.iflytek.ringdiyclient.kuringalarmmanager com.iflytek.ringres
  com.iflytek.kuyin.bizmvbase com.iflytek.kuyin.bizmvring com.iflytek.kuyin.bizringbase
  com.iflytek.kuyin.bizuser com.handmark.pulltorefresh.library com.iflytek.kuyin.bizmine
  com.iflytek.lib.view com.iflytek.corebusiness
)

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK is missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p $T/aar-classes $T/classes $T/test-classes/com/android/tools $T/generated-sources
RES=(-S src/main/res)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}/
  [ "$d" -nt "$aar" ] || { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }  # 11: only META-INF
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then RES+=(-S "${d}res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && R_PACKAGES+=("$pkg")
done
cp -r $T/aar-classes/. $T/classes/

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
NEW=$(mktemp -d $T/r.XXXXXX)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J $NEW --extra-packages "$(IFS=:; echo "${R_PACKAGES[*]}")" -F $NEW/resources.ap_
mv $NEW/resources.ap_ $T/resources.ap_
# the R sources are replaced in one step, so that a compile that runs meanwhile sees whole ones
OLD=$T/r.old.$$
[ -d $T/generated-sources/r ] && mv $T/generated-sources/r $OLD
mv $NEW $T/generated-sources/r
rm -rf $OLD

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.iflytek.ringdiyclient
PROPS
