#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aars (target/aars-test for the tests), puts their classes on the class path, and links
# the app's resources with those of the AARs through Debian's aapt: target/resources.ap_ for
# Robolectric, R.java into target/generated-sources/r, and, for the packages whose R.java stands
# in src/main/java, into target/own-r (compiled over them by build/own-r.sh).
set -euo pipefail
T=target
rm -rf $T/aar $T/aar-classes $T/aar-test-classes $T/generated-sources/r $T/own-r
mkdir -p $T/aar $T/aar-classes $T/aar-test-classes $T/generated-sources/r $T/own-r $T/classes

res=() pkgs=()
unpack() { # $1 aar, $2 folder for its classes
  local d=$T/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 10 reads ids declared in values only as <item type="id">.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}
for a in $T/aars/*.aar; do unpack "$a" $T/aar-classes; done
for a in $T/aars-test/*.aar; do [ -e "$a" ] && unpack "$a" $T/aar-test-classes; done
cp -r $T/aar-classes/. $T/classes/
# The test AARs (androidx.test) reach only the tests, through target/classes.
cp -r $T/aar-test-classes/. $T/classes/

# Packages whose R.java is in the first commit's sources.
own=()
while IFS= read -r f; do
  own+=("$(sed -n 's/^package \(.*\);/\1/p' "$f" | head -1)")
done < <(find src/main/java -name R.java)
# Stand-ins in stubs/ that read resources through their own package's R.
stub=(com.orhanobut.dialogplus com.roughike.bottombar)
extra=$(printf '%s\n' "${pkgs[@]}" "${own[@]}" "${stub[@]}" | sort -u | paste -sd: -)

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -m \
  -J $T/generated-sources/r --extra-packages "$extra"

for p in com.taldabex.contactsandcall "${own[@]}"; do
  dir=${p//.//}
  if [ -f "$T/generated-sources/r/$dir/R.java" ]; then
    mkdir -p "$T/own-r/$dir"
    mv "$T/generated-sources/r/$dir/R.java" "$T/own-r/$dir/R.java"
  fi
done
