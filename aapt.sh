#!/bin/bash
# Links the app's resources with those of its AAR libraries; writes R (pinned to the ids of the committed
# R.java) and the resource apk that Robolectric reads. Run by Maven (generate-sources).
set -e
cd "$(dirname "$0")"
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/generated-sources/r $t/r-pass1 $t/pin && mkdir -p $t/generated-sources/r $t/r-pass1 $t/classes $t/test-classes
S=() P=()
for f in $t/aar/*.aar $t/aar-test/*.aar; do d=${f%.aar}; [ -d "$d" ] || (mkdir -p "$d" && unzip -qo "$f" -d "$d"); done
for d in $t/aar-test/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/test-classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
done
for d in $t/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  if [ -d "$d/res" ]; then
    sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' $d/res/values/values.xml 2>/dev/null || true
    S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
done
# pass 1 lists the resources; pin.sh gives each the id the committed R.java gives it
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -I $fw -J $t/r-pass1
bash pin.sh src/main/java/hko/my_world_weather/R.java $t/r-pass1/hko/my_world_weather/R.java $t/pin
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/pin -S src/main/res "${S[@]}" \
  -A src/main/assets -I $fw -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${P[*]}")" -F $t/resources.ap_
# the app's R moves under pinned/, so that the compiler's exclude of the committed R.java does not catch it
mkdir -p $t/generated-sources/r/pinned/hko/my_world_weather
mv $t/generated-sources/r/hko/my_world_weather/R.java $t/generated-sources/r/pinned/hko/my_world_weather/R.java
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=hko.my_world_weather
P
