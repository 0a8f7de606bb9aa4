#!/usr/bin/env bash
# Makes R.java and the resource package from src/main/res and the AARs' res/ with Debian's aapt,
# puts every AAR's classes.jar on the class path (unzipped into target/classes), and writes the
# test_config.properties through which Robolectric finds the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=target/aars
out=target/aar-res
gen=target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" target/classes target/test-classes/com/android/tools
resdirs=(-S src/main/res)
packages=()
rm -rf "$aars"
for aar in target/aar-files/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
done
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]
  # Kotlin finds the AARs' top-level functions (e.g. SharedPreferences.edit) through their module files.
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d target/classes || [ $? -eq 11 ]
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$out/$name"
    # Debian's aapt does not know <id name="x"/> in values files.
    find "$out/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$out/$name")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml "${resdirs[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$gen" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.jallaren.boxbattlepro
PROPS
