#!/usr/bin/env bash
# Maven generate-sources step. Args: <basedir> <build dir>. Needs Debian: aapt android-framework-res unzip (+perl).
# AAR classes.jar/libs -> target/classes (test-only AARs -> target/test-classes); aapt v1 over app + AAR res:
# R.java for the app and every library package, resources.ap_ + test_config.properties for Robolectric.
set -euo pipefail
base=$1 out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
main=$base/src/main
pkgof() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar"
res=() pkgs=()
for scope in main test; do
  dest=$out/classes; [ $scope = test ] && dest=$out/test-classes
  for a in "$out/aars/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d=$out/aar/$(basename "$a" .aar)
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    # aapt2-only <id name="x"/> (lifecycle 2.3+, savedstate 1.1+, activity 1.2+) -> <item type="id" name="x"/>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's|<id name="([^"]+)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res"); pkgs+=("$(pkgof "$d/AndroidManifest.xml")")
    fi
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
# own packages with an R of their own: the in-house library, the expandable text view, the skin tab stand-in
pkgs+=(com.garrevio.common com.dortaza.expandablelibrary skin.support.flycotablayout skin.support.cardview)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  "${assets[@]}" -I "$fw" -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
# strip aapt's javadoc: each R.java shrinks ~5x (1.5 MB -> 0.3 MB)
find "$out/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##gs' {} +
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$out/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=$(pkgof "$main/AndroidManifest.xml")
EOP
