#!/bin/bash
# Unzips the AARs that Maven copied to target/aars, links the app's and their resources with aapt
# (R classes into target/generated-sources/r) and writes the class path file Robolectric reads.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S="-S src/main/res"
P=""
for f in $T/aars/*.aar; do
    d=$T/aars/x/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
        find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
        S="$S -S $d/res"
        P="$P:$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $S -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
