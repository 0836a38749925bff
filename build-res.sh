#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that target/aars holds onto the class paths
# (main ones into target/classes, test-only ones into target/test-classes) and links the app's
# resources with every AAR's res/ through Debian's aapt: R classes into target/generated-sources/r,
# the resource table into target/resources.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/aar-classes" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aar-classes/main" "$T/aar-classes/test" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
args=()
pkgs=()
for f in "$T"/aars/all/*.aar; do
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  out="$T/aar-classes/test"
  [ -f "$T/aars/main/$n.aar" ] && out="$T/aar-classes/main"
  # A class in two AARs (an old -ktx shell beside the artifact it moved into) is taken from the
  # first AAR by name, which is the current artifact, not the old shell.
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -n "$j" -d "$out"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 10 predates these AARs: old-style ids, and no API-31 android:lStar
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    args+=(-S "$d/res")
  fi
done
cp -r "$T/aar-classes/main/." "$T/classes/"
cp -r "$T/aar-classes/test/." "$T/test-classes/"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'com.velvevo.game' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
