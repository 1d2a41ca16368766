#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the support library's AARs,
# puts their classes on the class paths, compiles the app's resources together with theirs through
# Debian's aapt (R for the app and each library package, and the resource package Robolectric
# loads), and copies the assets onto the class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for scopeDir in $T/dependency/*/; do
  scope=$(basename "$scopeDir")
  out=$T/classes
  if [ "$scope" = test ]; then out=$T/test-classes; fi
  for aar in "$scopeDir"*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$scope-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out; fi
    if [ "$scope" != test ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
cp -r src/main/assets $T/classes/
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.apk" \
  "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
