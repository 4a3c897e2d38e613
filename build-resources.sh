#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts: unpacks the AARs that maven-dependency-plugin
# copied to target/aars, puts their classes in target/classes, compiles their resources and the
# app's with aapt2, links them against the framework into target/app.ap_, writes R for the app and
# for each library package, and tells Robolectric where the linked resources and manifest are.
# Usage: bash build-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
target=$PWD/target
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/res" "$gen" "$target/test-classes/com/android/tools"

libs=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aars/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$target/res/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$target/res/$name.zip"
        libs+=(-R "$target/res/$name.zip")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is kept in src/main/java; its ids are pinned below instead.
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then
        packages+=("$package")
    fi
done

rm -f "$target/res/app.zip"
aapt2 compile --dir src/main/res -o "$target/res/app.zip"

# Keeps the numbers of src/main/java/androidx/cardview/R.java: "type/name = id" for each of them.
awk '/static final class/ { type = $5 }
     /static final int [A-Za-z_]+ = 0x/ && type != "styleable" {
         name = $5; if (type == "style") gsub("_", ".", name)
         sub(";", "", $7); print "com.valtemex.currencyexchange:" type "/" name " = " $7 }' \
    src/main/java/androidx/cardview/R.java > "$target/stable-ids.txt"

aapt2 link -o "$target/app.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    "${libs[@]}" -R "$target/res/app.zip" --auto-add-overlay --stable-ids "$target/stable-ids.txt" \
    --java "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.valtemex.currencyexchange
EOF
