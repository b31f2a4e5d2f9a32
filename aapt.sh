#!/bin/sh
# Runs in generate-sources (cwd = project basedir) with the build directory as $1, after
# maven-dependency-plugin has copied every AAR of the build to $1/aar/.
#  1. unzip each AAR; put its classes.jar (+ libs/*.jar) into $1/classes
#  2. aapt: app res + all AAR res -> $1/resources.ap_ + R.java for the app and its libraries
#  3. point Robolectric at the result (com/android/tools/test_config.properties)
set -e
B=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk   # API 29 (apt-get install android-framework-res)
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
GEN=$B/generated-sources/r
rm -rf "$GEN" && mkdir -p "$GEN" "$B/classes" "$B/test-classes/com/android/tools"
set --   # "$@" collects the -S <aar>/res arguments
PKGS=
for aar in "$B"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$B/classes"; fi; done
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/> -> <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    set -- "$@" -S "$d/res"
  fi
  # library R classes are not in classes.jar: have aapt generate one per package that has symbols
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml -S src/main/res "$@" \
  --extra-packages "${PKGS#:}" -J "$GEN" -F "$B/resources.ap_"
A=$(cd "$B" && pwd)
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=com.apps.weightlosstracker
PROPS
