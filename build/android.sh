#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by Maven in generate-sources:
# unpacks the classes of the AARs that Maven copied to target/aar, compiles src/main/res with
# appcompat's resources through Debian's aapt into R and a resource apk, and tells Robolectric
# where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] \
    || { echo "android.sh: needs Debian's aapt and android-framework-res" >&2; exit 1; }

# Each AAR's classes.jar goes into the classes folder of its scope.
unpack() {
    local aars=$1 classes=$2 aar work
    mkdir -p "$classes"
    for aar in "$aars"/*.aar; do
        work="$target/aar/exploded/$(basename "$aar" .aar)"
        mkdir -p "$work"
        (cd "$work" && jar xf "$aar")
        [ -f "$work/classes.jar" ] && (cd "$classes" && jar xf "$work/classes.jar")
    done
    rm -rf "$classes/META-INF"
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

appcompat=$(ls -d "$target"/aar/exploded/appcompat-v7-*)
mkdir -p "$target/generated-sources/r" "$target/assets"
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$appcompat/res" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.dalladex.arabmensuit
EOF
