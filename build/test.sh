#!/usr/bin/env bash
# Developer check: compiles main and test sources into a private folder and runs the given test
# classes (e.g. com.hikvision.security.support.ui.LoginActivityTest) under Robolectric, without Maven,
# so that several runs can go on at once. Set KEEP=1 to reuse the last compile of main.
set -uo pipefail
cd "$(dirname "$0")/.."
[ -d target/aars ] || mvn -q initialize >/dev/null
[ -f target/cp-test.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp-test.txt -Dmdep.includeScope=test >/dev/null
out=target/devtest/$$; mkdir -p $out/main $out/test $out/res
exec 9>target/.check.lock; flock 9
bash build/prepare.sh /usr/share/android-framework-res/framework-res.apk >/dev/null 2>$out/aapt.log || { cat $out/aapt.log; exit 1; }
cp -r target/generated-sources/r $out/r; cp target/resources.ap_ $out/resources.ap_
flock -u 9
cp="target/classes:target/aar-test-classes:$(cat target/cp-test.txt)"
find src/main/java stubs/java $out/r target/cordova/package/framework/src -name '*.java' > $out/main.txt
javac -nowarn -encoding UTF-8 -d $out/main -cp "$cp" @$out/main.txt 2>&1 | grep -B1 -A3 'error:' | head -60
find src/test/java stubs/server/java -name '*.java' > $out/test.txt
javac -nowarn -encoding UTF-8 -d $out/test -cp "$out/main:$cp" @$out/test.txt 2>&1 | grep -B1 -A3 'error:' | head -60
cp -r src/test/resources/. $out/res/
mkdir -p $out/res/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.hikvision.security.ensupport\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.ap_" > $out/res/com/android/tools/test_config.properties
java -Xmx2g -Drobolectric.usePreinstrumentedJars=false -cp "$out/res:$out/test:$out/main:$cp" org.junit.runner.JUnitCore "$@"
rc=$?
rm -rf $out
exit $rc
