#!/usr/bin/env bash
# Android build steps Maven has no plugin for: puts the classes of the unpacked AARs on the class
# path (target/classes), makes R for the app and every library package with Debian's aapt, packs
# the binary resources, and writes the test_config.properties Robolectric reads.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
gen=$target/generated-sources/r
raw=$target/generated-res/raw
mkdir -p "$classes/com/android/tools" "$gen" "$raw"
cp "$(find "$target/webjars" -name jquery.min.js | head -1)" "$raw/jquery.js"

res=() packages=()
for file in "$target"/aar/*.aar; do
    aar=$target/aar/$(basename "$file" .aar)/
    # Many AARs have no libs/ or res/: unzip's caution for each such folder is dropped.
    [ -d "$aar" ] || unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$aar" \
        2> >(grep -v '^caution: filename not matched' >&2) || true
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    # The support library's resources clash with androidx's, which hold them: its classes only.
    [ -d "$aar"res ] && [[ $aar != */support-compat-* ]] && res+=(-S "$aar"res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -S "$target/generated-res" "${res[@]}" -I "$framework" \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

here=$(pwd)
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_resources=$here/src/main/res
android_merged_assets=$here/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=tools777.igdownload
PROPS
