#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars/{main,test}, puts their classes on the class
# path (target/classes, or target/test-classes for test-only ones) and runs Debian's aapt once over
# the app's and the AARs' resources: R for the app and every AAR package, and the resource
# package target/app.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
res=() packages=()
for aar in target/aars/main/*.aar target/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    classes=target/classes
    if [[ $aar == */test/* ]]; then
        [ -e "target/aars/main/$name.aar" ] && continue
        classes=target/test-classes
    fi
    dir=target/aars/unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 knows neither the <id name=""/> shorthand nor android:lStar (API 31).
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/app.ap_
