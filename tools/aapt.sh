#!/bin/sh
# Makes R for the app and for each AAR library, and packages all their resources, with Debian's aapt.
# Usage: tools/aapt.sh R_DIR RESOURCE_APK FRAMEWORK_RES_APK AAR_DIR
set -e
out=$1 apk=$2 framework=$3 aars=$4
mkdir -p "$out"
libs=""
packages=""
for aar in "$aars"/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir/res"
    unzip -o -q "$aar" 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    [ -d "$dir/res" ] || continue
    # Debian's aapt predates a few forms that the libraries use: the <id> tag, android:lStar (API 31),
    # and a format given to an android: attribute.
    find "$dir/res" -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"/>||g' -e 's| android:lStar="[^"]*"||g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    libs="$libs -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J "$out" -M src/main/AndroidManifest.xml -S src/main/res $libs \
    ${packages:+--extra-packages "${packages#:}"} -I "$framework" $assets -F "$apk"
