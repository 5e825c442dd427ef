#!/usr/bin/env bash
# Developer check: compiles every main source (app, stubs, Cordova, R) with javac and prints the
# errors, optionally only those of the files whose paths match $1 (a grep pattern).
cd "$(dirname "$0")/.."
[ -d target/aars ] || mvn -q initialize >/dev/null
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
out=$(mktemp -d)
exec 9>target/.check.lock
flock 9
bash build/prepare.sh /usr/share/android-framework-res/framework-res.apk >/dev/null 2>$out/aapt.log || { cat $out/aapt.log; echo "aapt failed: R is from the last good link"; }
cp -r target/generated-sources/r $out/r
flock -u 9
find src/main/java stubs/java $out/r target/cordova/package/framework/src -name '*.java' 2>/dev/null > $out/files
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d $out/classes -cp "target/classes:$(cat target/cp.txt)" @$out/files > $out/log 2>&1
if [ -n "${1:-}" ]; then grep -A2 -E "^[^ ].*($1).*error:" $out/log; else cat $out/log; fi
echo "files with errors: $(grep -oE '^[^ ]+\.java:[0-9]+: error' $out/log | cut -d: -f1 | sort -u | wc -l); errors: $(grep -c ': error:' $out/log)"
grep -oE '^[^ ]+\.java:[0-9]+: error' $out/log | cut -d: -f1 | sort | uniq -c | sort -rn > target/errors-by-file.txt
rm -rf $out
