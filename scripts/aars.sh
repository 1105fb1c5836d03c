#!/bin/bash
# Run by Maven (generate-sources) from the project root, after dependency:copy-dependencies
# has put the AARs in target/aars and target/test-aars. Unpacks each AAR's classes.jar and
# libs/*.jar into target/classes (test AARs: target/test-classes), then runs aapt over the
# app's res + every AAR's res, writing R.java for the app and each AAR package into $1 and
# the resource apk (with assets) to target/resources.ap_ for Robolectric.
set -euo pipefail
T=target; R=${1:-$T/generated-sources/r}
rm -rf "$T/aar" "$R"; mkdir -p "$T/classes" "$T/test-classes" "$R"
res=(); pkgs=()
unpack() { # aar, dir, classes dir
  mkdir -p "$2"; unzip -qo "$1" -d "$2"
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$3"
  done; true
}
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); unpack "$a" "$d" "$T/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$T"/test-aars/*.aar; do
  [ -f "$a" ] && unpack "$a" "$T/aar/test-$(basename "$a" .aar)" "$T/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets -J "$R" -F "$T/resources.ap_" \
  --extra-packages "$extra"
