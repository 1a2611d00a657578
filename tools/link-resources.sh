#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, links the app's resources with those of the unpacked AARs through Debian's aapt, writing R.java
# for the app's package and for each library package, the linked resource file for Robolectric,
# and the test_config.properties that points Robolectric at them.
# Usage: link-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1
build=$2
aars=$build/aar
gen=$build/generated-sources/r
extra=$build/aar-extra-res
mkdir -p "$gen" "$extra/values" "$build/test-classes/com/android/tools"

# Ids that material 1.4.0 layouts use before declaring them.
cat > "$extra/values/ids.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <item type="id" name="material_clock_period_am_button"/>
    <item type="id" name="material_timepicker_ok_button"/>
</resources>
XML

# Each AAR copied by Maven is unpacked once into a folder of its name.
for file in "$build"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  if [ ! -d "$aars/$name" ]; then
    mkdir -p "$aars/$name"
    (cd "$aars/$name" && jar xf "$file")
  fi
done

args=()
packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  for values in "$dir"res/values*/values*.xml; do
    [ -f "$values" ] || continue
    # constraintlayout: no format= on android: attrs inside declare-styleable.
    sed -i -E 's/<attr format="[^"]*" (name="android:[A-Za-z_]+")/<attr \1/g' "$values"
    # lifecycle and savedstate: <id name="x"/> is not read by this aapt.
    sed -i -E 's/<id name="([^"]+)"\s*\/>/<item type="id" name="\1"\/>/g' "$values"
  done
  args+=(-S "$dir/res")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" -S "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$build/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.obtetra.helios.android
PROPS
