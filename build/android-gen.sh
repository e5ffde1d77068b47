#!/usr/bin/env bash
# Generates R (Debian's aapt), the resource APK that Robolectric loads, AIDL and protobuf sources.
# usage: android-gen.sh <target dir> [extra res dir that overlays src/main/res]
set -euo pipefail
target=$1; overlay=${2:-}
gen=$target/generated-sources/android
mkdir -p "$gen" "$target/classes"
# each AAR: res/ and manifest under target/aars/<name>, its jars' classes into target/classes
for f in "$target"/aar-files/*.aar; do
  d=$target/aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -x "META-INF/*" -d "$target/classes" 2>/dev/null || [ $? = 11 ]; }
  done
done
res_args=()
[ -n "$overlay" ] && res_args+=(-S "$overlay")
res_args+=(-S src/main/res)
pkgs=com.lyq.netlib
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  --custom-package com.garsalix.djiremotecontrol --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.apk"
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -exec aidl -Isrc/main/aidl -o"$gen" {} \;
fi
if [ -d src/main/proto ]; then
  protoc --java_out=lite:"$gen" -Isrc/main/proto src/main/proto/*.proto
fi
