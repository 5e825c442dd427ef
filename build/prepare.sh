#!/usr/bin/env bash
# Run by Maven in generate-sources: fetches cordova-android 6.4.0 (its framework/src is compiled with
# the app, with cordova-plugin-whitelist 1.3.4, which config.xml's allow-navigation needs), puts each
# AAR's classes.jar on the class paths and links the resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
framework_res=$1
t=target
if [ ! -d $t/cordova/package/framework/src ]; then
  mkdir -p $t/cordova
  (cd $t/cordova && npm pack --silent cordova-android@6.4.0 >/dev/null && tar xzf cordova-android-6.4.0.tgz package/framework/src)
fi
whitelist=$t/cordova/package/framework/src/org/apache/cordova/whitelist
if [ ! -f $whitelist/WhitelistPlugin.java ]; then
  mkdir -p $whitelist
  (cd $t/cordova && npm pack --silent cordova-plugin-whitelist@1.3.4 >/dev/null &&
    tar xzf cordova-plugin-whitelist-1.3.4.tgz -O package/src/android/WhitelistPlugin.java) > $whitelist/WhitelistPlugin.java
fi
mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r
res_args=() packages=()
for aar in $(find $t/aars -name '*.aar' | sort); do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    case $dir in
      */androidx/test/*) into=$t/aar-test-classes ;;
      *) into=$t/classes ;;
    esac
    (cd $into && unzip -qo "../../$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
  fi
  case $dir in */androidx/test/*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework_res" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
