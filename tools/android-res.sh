#!/usr/bin/env bash
# Build step (generate-sources): puts every AAR's classes on the class path, links the app's and the
# AARs' resources with Debian's aapt into R.java and a resource apk, and tells Robolectric where they are.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r" "$T/extra-attrs"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# Classes of each AAR (classes.jar and libs/*.jar) into the main or the test class path.
unpack_classes() { # aar, destination
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' -d "$2" 2> >(grep -v '^caution: excluded' >&2)
  done
  rm -rf "$tmp"
}
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack_classes "$aar" "$T/test-classes"
done

# Resources and package name of each main AAR.
S_ARGS=(-S src/main/res)
PACKAGES=()
for aar in "$T"/aars/main/*.aar; do
  unpack_classes "$aar" "$T/classes"
  d="$T/aar-res/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the short form <id name="x"/>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    S_ARGS+=(-S "$d/res")
  fi
done

# Attributes newer than Debian's framework-res.apk (API 29) that the AARs use, with android-all's ids.
E="$T/extra-attrs"
mkdir -p "$E/res/values"
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$E/AndroidManifest.xml"
{
  echo '<resources>'
  while read -r name id; do
    echo "  <attr name=\"$name\" format=\"float|reference|color|dimension|boolean|integer|string|enum\"/>"
    echo "  <public type=\"attr\" name=\"$name\" id=\"$id\"/>"
  done < tools/extra-attrs.txt
  echo '</resources>'
} > "$E/res/values/attrs.xml"
aapt package -f -x -M "$E/AndroidManifest.xml" -S "$E/res" -I "$FRAMEWORK" -F "$E/extra-attrs.apk" \
  2> >(grep -vE "entry count inconsistent" >&2)

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${S_ARGS[@]}" \
  -I "$FRAMEWORK" -I "$E/extra-attrs.apk" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.apk" \
  2> >(grep -vE 'is beyond type entryCount|entry count inconsistent' >&2)

# Robolectric reads these to load the app's manifest and resources.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.bs.player.yese
PROPS
