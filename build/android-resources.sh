#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar, puts all their classes in $1/aar-classes,
# links the app's, stubs' and AARs' resources with aapt into $1/resources.ap_ and the R classes,
# and tells Robolectric where that .ap_ is.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$target/aars" "$target/aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/aar-classes" "$target/generated-sources/r"
resources=(-S "$base/src/main/res" -S "$base/stubs/res")
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    python3 -m zipfile -e "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$target/aar-classes"
    done
    [ -d "$dir/res" ] && resources+=(-S "$dir/res")
    packages+=("$(python3 -c 'import re,sys; print(re.search(r"package=\"([^\"]+)\"", open(sys.argv[1]).read()).group(1))' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
