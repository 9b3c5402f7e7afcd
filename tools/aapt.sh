#!/usr/bin/env bash
# Compiles src/main/res with every unpacked AAR's res/ through Debian's aapt: writes R.java for the app
# and each library package, the binary resource package, and Robolectric's test_config.properties.
set -euo pipefail
build=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$build/generated-sources/r
mkdir -p "$gen" "$build/classes" "$build/generated-test-resources/com/android/tools"
res=(-S "$root/src/main/res")
packages=()
for file in "$build"/aars/*.aar; do
    aar=${file%.aar}
    if [ "$file" -nt "$aar" ]; then rm -rf "$aar"; unzip -qo "$file" -d "$aar"; fi
    # AAR classes go straight into the output folder, which both class paths hold.
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$build/classes" -x 'META-INF/*' || true; fi
    done
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    if [ -s "$aar/R.txt" ] || [ -d "$aar/res" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -A "$root/src/main/assets" "${res[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$build/resources.ap_"
cat > "$build/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$build/resources.ap_
android_custom_package=com.caldazo.s1
PROPS
# The full compile class path, for quick javac checks.
echo "$build/classes:$(cat "$build/jars.txt"):$(find ~/.m2/repository -name 'android-all-15-robolectric*.jar' | head -1)" > "$build/cp.txt"
