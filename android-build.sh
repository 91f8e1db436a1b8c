#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied to
# target/aar, puts their classes on the class path, and lets aapt build R and the resource apk
# that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"

target=target
aar=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$aar/unpacked" "$aar/test-classes" "$gen"
mkdir -p "$target/classes" "$aar/unpacked" "$aar/test-classes" "$gen" "$target/test-classes/com/android/tools"

# Unzips every classes.jar (and libs/*.jar) of the AARs in $1 into folder $2.
unpack() {
    local f d j
    for f in "$aar/$1"/*/*.aar; do
        d=$aar/unpacked/$(basename "$f" .aar)
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack main "$target/classes"
unpack test "$aar/test-classes"

res=()
packages=()
for d in "$aar"/unpacked/*/; do
    case "$d" in */monitor-*|*/espresso-*) continue ;; esac
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

aapt package -f --auto-add-overlay -m -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(pwd)/$target/resources.ap_" \
    "$(pwd)/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
