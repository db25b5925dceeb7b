#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): lays out the sources that compile, unpacks the AARs and makes
# R and the resource package with aapt, keeping the ids of src/main/java/com/norrinor/R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Sources: src/main/java less the files of build/excluded.txt (the one list of what doesn't compile yet).
rm -rf $T/build-src && mkdir -p $T/build-src && cp -r src/main/java/. $T/build-src/
sed -e '/^#/d' -e '/^$/d' build/excluded.txt | (cd $T/build-src && xargs -r rm -f)

# AARs: each in its own folder; their classes go with the app's, Robolectric's own with the tests'.
mkdir -p $T/classes $T/test-classes
unpack() { # folder of aars, folder for their classes
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

# Ids pinned to the numbers of R.java: public.xml names each, ids.xml declares each.
V=$T/fixed-ids/values && mkdir -p $V
{ echo '<resources>'; sed -nE 's/.*int ([A-Za-z0-9_]+) = ([0-9]+);.*/  <public type="id" name="\1" id="\2"\/>/p' src/main/java/com/norrinor/R.java; echo '</resources>'; } > $V/public.xml
{ echo '<resources>'; sed -nE 's/.*int ([A-Za-z0-9_]+) = ([0-9]+);.*/  <item type="id" name="\1"\/>/p' src/main/java/com/norrinor/R.java; echo '</resources>'; } > $V/ids.xml

# One aapt run: R for the manifest package, every AAR package with resources and the app's own R packages.
RES=() PKGS=com.norrinor.core:com.norrinor.gallery:com.norrinor.login:com.norrinor.news:com.norrinor.organizationchooser:com.norrinor.stream:com.norrinor.reactions:com.norrinor.androidlightbox
for d in $T/aar/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ] && [ -d "$d/res" ]; then
    PKGS="$PKGS:$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/fixed-ids \
  "${RES[@]}" -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/app.ap_
