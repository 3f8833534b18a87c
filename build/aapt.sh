#!/usr/bin/env bash
# Compiles the manifest, the app's and the AARs' res/ and the assets into R.java (for the app and
# for each AAR's package) and TARGET/resources.ap_, the resource package that Robolectric loads.
# Usage: aapt.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1; framework=$2
bash build/unpack-aars.sh "$target/aars/main" "$target/classes" "$target/aar-res"
args=(-S src/main/res)
for d in "$target"/aar-res/*/res; do args+=(-S "$d"); done
gen="$target/generated-sources/r"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -A src/main/assets -I "$framework" \
  --extra-packages "$(sort -u "$target/aar-res/packages" | paste -sd:)" \
  -J "$gen" -F "$target/resources.ap_"
