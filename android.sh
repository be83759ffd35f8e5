#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes in
# target/classes and compiles all resources with aapt into R.java and target/resources.ap_,
# with an R class for each AAR's own package too (their classes read it).
set -e
cd "$(dirname "$0")"
res=() packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")" classes.jar res AndroidManifest.xml)
  (mkdir -p target/classes && cd target/classes && jar xf "../aar/$(basename "$dir")/classes.jar")
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app keeps its own Manifest.java (the JPUSH_MESSAGE permission); drop aapt's copy of it.
rm -f target/generated-sources/r/donkey/little/com/littledonkey/Manifest.java
