#!/bin/sh
# Unpacks the AARs onto the class paths and makes R with aapt.
# Arguments: Maven's local repository, then the artifacts as [group:artifact:type:version:scope, ...].
set -e
repo=$1
t=$PWD/target
rm -rf "$t/aar" "$t/gen"
mkdir -p "$t/aar" "$t/gen" "$t/classes" "$t/test-classes/com/android/tools"
res= pkgs=
for a in $(echo "$2" | tr -d '[],'); do
  IFS=: read -r g n type v scope <<E
$a
E
  [ "$type" = aar ] || continue
  d=$t/aar/$g-$n
  unzip -qo "$repo/$(echo "$g" | tr . /)/$n/$v/$n-$v.aar" -d "$d"
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" --extra-packages "${pkgs#:}" -F "$t/app.apk"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/app.apk" \
  > "$t/test-classes/com/android/tools/test_config.properties"
