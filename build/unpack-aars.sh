#!/usr/bin/env bash
# Unpacks each AAR in DIR: its classes.jar and libs/*.jar into CLASSES; with RES given, its
# res/ into RES/<name>/res and its manifest package (when its R.txt is not empty) into RES/packages.
# Usage: unpack-aars.sh DIR CLASSES [RES]
set -euo pipefail
dir=$1; classes=$2; res=${3:-}
mkdir -p "$classes"
[ -z "$res" ] || { mkdir -p "$res"; : > "$res/packages"; }
for aar in "$dir"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  tmp=$(mktemp -d)
  # exit 11 means "pattern matched nothing", as when an AAR has no libs/ or res/
  unzip -qq -o "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$tmp" 2>/dev/null || [ $? = 11 ]
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -e "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -n "$res" ]; then
    [ -d "$tmp/res" ] && { rm -rf "$res/$name"; mkdir -p "$res/$name"; cp -r "$tmp/res" "$res/$name/"; }
    if [ -s "$tmp/R.txt" ]; then
      grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | cut -d'"' -f2 >> "$res/packages"
    fi
  fi
  rm -rf "$tmp"
done
