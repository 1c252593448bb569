#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes where javac and the tests find them, and links the app's and
# the libraries' resources with aapt into target/resources.ap_ plus the R classes. Last, it writes
# the file through which Robolectric finds those resources.
# Usage: tools/android-res.sh FRAMEWORK_RES_APK   (from the project's root)
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # aapt v1 wants <item type="id" .../> where newer AARs write <id .../>.
        find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$t"/test-aars/*.aar; do
    dir="$t/aar/test-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.landaria.sankalp
EOF
