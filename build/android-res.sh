#!/usr/bin/env bash
# Unpacks each AAR, puts its classes.jar into target/classes and runs one aapt over the app's res and
# every AAR's res, writing R for all their packages and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=()
for f in target/aars/*.aar; do
  aar=target/aars/$(basename "$f" .aar)
  [ -d "$aar" ] || unzip -oq "$f" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -oq "$aar/classes.jar" -d target/classes
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# AARs only the tests use (Robolectric's androidx.test ones): their classes go to the test classes.
mkdir -p target/test-classes
for f in target/test-aars/*.aar; do
  [ -e "target/aars/$(basename "$f")" ] && continue
  unzip -p "$f" classes.jar > target/test-aar.jar && unzip -oq target/test-aar.jar -d target/test-classes
done
rm -f target/test-aar.jar
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
