#!/usr/bin/env bash
# Usage: stage-sources.sh SRC_DIR EXCLUDED_LIST STUBS_DIR OUT_DIR
# Copies the app's sources into OUT_DIR, less the files named in EXCLUDED_LIST (paths relative to SRC_DIR,
# one a line, '#' starts a comment): the first commit's files not yet in the build. Then adds the stand-ins:
# every stubs/<piece>/src folder (stubs/device runs from the tests and is left out here).
set -euo pipefail
SRC=$1; LIST=$2; STUBS=$3; OUT=$4
rm -rf "$OUT"; mkdir -p "$OUT"
excl=$(mktemp); sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$LIST" | sort -u > "$excl"
(cd "$SRC" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) | comm -23 - "$excl" > "$excl.in"
(cd "$SRC" && tar -cf - -T "$excl.in") | (cd "$OUT" && tar -xf -)
for d in "$STUBS"/*/src; do [ -d "$d" ] && cp -r "$d"/. "$OUT"/; done
echo "stage-sources: $(wc -l < "$excl.in") of the app's files staged, $(wc -l < "$excl") left out"
rm -f "$excl" "$excl.in"
