#!/bin/bash
# Prepares the build (called by Maven in generate-sources with the build folder and pom.xml's <excluded> list):
# 1. mirrors src/main/java and stubs/src/main/java into <build>/src as links, leaving out the excluded files,
#    so that kotlinc and javac compile exactly the files in the build;
# 2. unpacks the AARs' classes onto the class path (target/classes; test-only ones into target/test-classes);
# 3. runs Debian's aapt over the app's and the AARs' resources, making R for each package and resources.ap_.
set -e
cd "$(dirname "$0")"
t=${1:-$PWD/target}; mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-x
rm -rf $t/src; mkdir -p $t/src
for root in src/main/java stubs/src/main/java; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') |
  awk -v ex="$2" 'BEGIN { n = split(ex, e, /[ \t\r\n]+/); for (i = 1; i <= n; i++) if (e[i] != "") x[e[i]] = 1 }
    { if ($0 in x) next; p = $0; while (sub(/[^\/]*\/?$/, "", p) && p != "") if (p in x) next; print }' |
  while read -r f; do mkdir -p "$t/src/$(dirname "$f")"; ln -s "$PWD/$root/$f" "$t/src/$f"; done
done
res=(-S src/main/res); pk=com.jalsatra.print:com.jalsatra.calm.salepromotion.sdk
for a in $t/aar-test/*.aar; do
  d=$t/aar-x/$(basename $a .aar); mkdir -p $d; (cd $d && jar xf $a)
  to=$t/test-classes; [ -f $t/aar/$(basename $a) ] && to=$t/classes
  [ -f $d/classes.jar ] && (cd $to && jar xf $d/classes.jar)
  if [ $to = $t/classes ] && [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res+=(-S $d/res); pk+=":$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages $pk
