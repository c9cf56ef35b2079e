#!/usr/bin/env bash
# Usage: aapt2-link.sh FRAMEWORK_APK MANIFEST APP_RES_DIR AARS_DIR OUT_DIR JAVA_OUT_DIR [VIEW_IDS_JAVA]
# VIEW_IDS_JAVA: ViewIds.java; each of its ids is declared and pinned to its number (R.id.x == ViewIds.x).
# Compiles the app's res/, links it over the AARs' compiled res (android-libs/target/aars),
# and produces:  OUT_DIR/resources.ap_   (resource apk: resources.arsc + compiled xml + manifest)
#                OUT_DIR/AndroidManifest.xml (for Robolectric), OUT_DIR/R.txt
#                JAVA_OUT_DIR/**/R.java for the app package and every AAR package (--extra-packages)
set -euo pipefail
FRAMEWORK=$1; MANIFEST=$2; RES=$3; AARS=$4; OUT=$5; JAVA_OUT=$6; STABLE=${7:-}
stable=()
AAPT2=${AAPT2:-aapt2}
mkdir -p "$OUT" "$JAVA_OUT"
rm -rf "$OUT/app-res.flat.zip" "$OUT/app-res" "$JAVA_OUT"/*
# Each of the app's resource files is linked as an overlay of its own, so that a value that two files
# define does not stop the build (the later file in name order wins).
mkdir -p "$OUT/app-res"
find "$RES" -type f | sort | xargs -r "$AAPT2" compile -o "$OUT/app-res/"
appres=(); while read -r f; do appres+=(-R "$f"); done < <(find "$OUT/app-res" -name '*.flat' | sort)
# The app's view ids are the ones that ViewIds.java holds: declare each as an id and pin it to its number.
idsres=()
if [ -n "$STABLE" ] && [ -f "$STABLE" ]; then
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
  mkdir -p "$OUT/ids/values"
  tr '\n' ' ' < "$STABLE" | sed 's/;/;\n/g' |
    sed -n 's/.*public static final int[[:space:]]*\([A-Za-z_0-9]*\)[[:space:]]*=[[:space:]]*\([0-9a-fx]*\);.*/\1 \2/p' > "$OUT/ids.txt"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    while read -r n v; do echo "    <item type=\"id\" name=\"$n\"/>"; done < "$OUT/ids.txt"
    echo '</resources>'; } > "$OUT/ids/values/ids.xml"
  while read -r n v; do printf '%s:id/%s = 0x%08x\n' "$pkg" "$n" "$v"; done < "$OUT/ids.txt" > "$OUT/stable-ids.txt"
  stable=(--stable-ids "$OUT/stable-ids.txt")
  "$AAPT2" compile --dir "$OUT/ids" -o "$OUT/ids.flat.zip"
  idsres=(-R "$OUT/ids.flat.zip")
fi
overlays=()
while read -r z; do [ -n "$z" ] && overlays+=(-R "$z"); done < "$AARS/flat-zips.txt"
extra=$(paste -sd: "$AARS/packages.txt")
# merged assets (the AARs', then the app's) go into the resource apk: Robolectric 4.18.1 reads assets from it
rm -rf "$OUT/assets"; mkdir -p "$OUT/assets"
for a in "$AARS"/*/assets "$(dirname "$RES")/assets"; do [ -d "$a" ] && cp -r "$a"/. "$OUT/assets/"; done
# the banking kernel's resource bundle: the folder assets-packed/ zipped into the asset assets.packed
packed="$(dirname "$RES")/assets-packed"
if [ -d "$packed" ]; then (cd "$packed" && jar cfM "$OUT/assets/assets.packed" .); fi
assets=(); [ -n "$(ls -A "$OUT/assets")" ] && assets=(-A "$OUT/assets")
# Libraries first, the app last: with -R (overlay) semantics the last definition wins.
"$AAPT2" link \
  -I "$FRAMEWORK" \
  --manifest "$MANIFEST" \
  --auto-add-overlay \
  --extra-packages "$extra" \
  --min-sdk-version 21 "${stable[@]}" \
  --java "$JAVA_OUT" \
  --output-text-symbols "$OUT/R.txt" \
  -o "$OUT/resources.ap_" "${assets[@]}" \
  "${overlays[@]}" "${idsres[@]}" "${appres[@]}"
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
echo "aapt2-link: $(find "$JAVA_OUT" -name R.java | wc -l) R.java files, apk $(stat -c %s "$OUT/resources.ap_") bytes"
