#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aars/.
# 1. copies each AAR's classes.jar content into target/classes (so javac and surefire see it)
# 2. aapt: app res + all AAR res -> target/resources.ap_ and R.java (app + every library package whose classes use R)
# 3. writes com/android/tools/test_config.properties for Robolectric onto the test class path
set -euo pipefail
B=$(pwd); T=$B/target; A=$T/aars
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S "$B/src/main/res"); pkgs=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir "$d" && (cd "$d" && jar xf "$aar")
  if [ -f "$d/classes.jar" ]; then
    rm -rf "$d/classes" && mkdir "$d/classes" && (cd "$d/classes" && jar xf ../classes.jar) && rm -rf "$d/classes/META-INF"
    cp -r "$d/classes/." "$T/classes/"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if grep -rqaF "${pkg//.//}/R\$" "$d/classes" 2>/dev/null; then pkgs+=("$pkg"); fi
done
echo "aapt: R for com.solritia.drawonsandlivewallpaper + ${pkgs[*]}"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A "$B/src/main/assets" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.solritia.drawonsandlivewallpaper
PROPS
