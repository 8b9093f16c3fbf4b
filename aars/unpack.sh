#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes (and libs/*.jar)
# go into target/classes, their resources into target/res/<name>, and target/res-dirs.txt and
# target/packages.txt list the resource folders and the packages whose R the classes read.
# Resources that Debian's framework-res (API 29) can't resolve are left out: folders for API 30
# and up, and the android:lStar attribute; <id> tags and formats given to android: attributes
# are written the way aapt (v1) reads them.
set -euo pipefail
cd "$(dirname "$0")/target"
stamp=unpacked.stamp
# The stamp: the AARs and this script (with Jetify.java), so a change to either unpacks afresh.
state=$( { ls aar; cat ../unpack.sh ../Jetify.java; } | md5sum)
if [ -f "$stamp" ] && [ "$state" = "$(cat "$stamp")" ]; then exit 0; fi
rm -rf unpacked res classes
mkdir -p unpacked res classes
: > res-dirs.txt
: > packages.txt
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=unpacked/$name
  mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d classes
  done
  rm -f classes/META-INF/MANIFEST.MF classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA classes/module-info.class
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    mv "$dir/res" "res/$name"
    find "res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "res/$name" -name '*.xml' -path '*values*' -exec sed -i -e '/android:lStar/d' \
      -e 's/<id name="\([^"]*\)"\/>/<item name="\1" type="id"\/>/' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' \
      -e 's/<dimen name="\([^"]*\)">\([0-9.]*%\)<\/dimen>/<item name="\1" type="dimen" format="fraction">\2<\/item>/' {} +
    # aapt (v1) does not see an @+id that a layout declares after its first use: declare them all.
    declared=$(grep -rhoE '<item name="[^"]+" type="id"' "res/$name" | sed 's/<item name="\([^"]*\)".*/\1/' | sort -u || true)
    used=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "res/$name" | sed 's/@+id\///' | sort -u || true)
    missing=$(comm -13 <(echo "$declared") <(echo "$used") | grep . || true)
    if [ -n "$missing" ]; then
      mkdir -p "res/$name/values"
      { echo '<resources>'; for id in $missing; do echo "  <item name=\"$id\" type=\"id\"/>"; done; echo '</resources>'; } > "res/$name/values/layout_ids.xml"
    fi
    echo "$PWD/res/$name" >> res-dirs.txt
  fi
  if [ -s "$dir/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> packages.txt
  fi
done
sort -u -o packages.txt packages.txt
# FlexibleAdapter 5.1.0 (the one version served) is built for Java 21 (class version 65) though
# its bytecode uses nothing past Java 7; the build and tests run on Java 17 (61), so its classes
# are marked 61.
find classes -name '*.class' -exec perl -e 'for (@ARGV) { open(my $f, "+<", $_) or die "$_: $!"; binmode $f;
  read($f, my $head, 8); if (unpack("n", substr($head, 6, 2)) > 61) { seek($f, 6, 0); print $f pack("n", 61) } close $f }' {} +
# AARs built on the support library's RecyclerView are moved onto AndroidX's (see Jetify.java).
java -cp "tools/*" ../Jetify.java classes
echo "$state" > "$stamp"
