#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resources apk with Debian's aapt.
# Called by Maven (generate-sources) with the build folder; run from the project's root.
set -euo pipefail
target=$1
aars=$target/aar
rm -rf "$aars/unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$aars/ids/values"

for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$aars/$scope"/*.aar; do
        dir=$aars/unpacked/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # view-pager-transforms goes through jarjar in the pom instead
        [[ "$dir" == *view-pager-transforms* ]] && continue
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
        done
    done
done

# What aapt 1 can't read in the AARs' res, mended on the unpacked copies
res=()
packages=()
for dir in "$aars"/unpacked/main/*; do
    [ -d "$dir/res" ] || continue
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# Every @+id, declared up front, for the layouts that use @id/x before its @+id/x
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$aars"/unpacked/main/*/res | sed 's#@+id/##' | sort -u \
        | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$aars/ids/values/ids.xml"

apk=$target/resources.ap_
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -S "$aars/ids" \
    -A src/main/assets \
    -J "$target/generated-sources/r" \
    -F "$apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Robolectric reads the manifest, resources and assets from this apk
echo "android_resource_apk=$(cd "$(dirname "$apk")" && pwd)/$(basename "$apk")" \
    > "$target/test-classes/com/android/tools/test_config.properties"
