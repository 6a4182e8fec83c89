#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt), then has
# Debian's aapt make the R classes and the resource package that Robolectric reads.
set -euo pipefail
target=$1 framework=$2
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/assets"
packages=()
# Libraries whose R classes the first commit holds keep theirs.
held=" $(cd src/main/java && grep -rl --include=R.java '^public final class R' . | xargs -r -n1 dirname | sed 's|^\./||; s|/|.|g' | tr '\n' ' ') "
res=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$target/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' || [ $? = 11 ]  # 11: nothing excluded
    done
    if [ -d "$dir/res" ]; then  # what aapt 1 rejects in library resources
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [[ "$held" != *" $pkg "* ]]; then packages+=("$pkg"); fi
done
packages+=(com.salesforce.nimbus.plugin.locationservice)  # the Nimbus location plugin has its own R
# androidx.core 1.9 names android:attr/lStar, which the API 29 framework-res.apk lacks.
lstar="$target/lstar"
if [ ! -f "$lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$lstar/res/values/lstar.xml"
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$framework" -F "$lstar.apk"
fi
rm -rf "$target/assets" && mkdir -p "$target/assets" && { [ ! -d src/main/assets ] || cp -r src/main/assets/. "$target/assets/"; }
# Cordova's scripts, served as www/localhost/... (BuildConfig.ASSETS_UNDER_WWW): cordova.js of the npm package
# cordova-android 10.1.1 (the framework's version), and the plugin list, empty as no plugin scripts are bundled.
cordova="$target/cordova-android-10.1.1.tgz"
[ -f "$cordova" ] || (cd "$target" && npm pack --silent --prefer-offline cordova-android@10.1.1 >/dev/null)
mkdir -p "$target/assets/www/localhost"
tar -xzOf "$cordova" package/templates/project/assets/www/cordova.js > "$target/assets/www/localhost/cordova.js"
printf '%s\n' "cordova.define('cordova/plugin_list', function(require, exports, module) {" \
  "module.exports = [];" "module.exports.metadata = {};" "});" > "$target/assets/www/localhost/cordova_plugins.js"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A "$target/assets" -I "$framework" -I "$lstar.apk" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
