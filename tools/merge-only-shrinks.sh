#!/usr/bin/env bash
# git merge driver for app/excluded-sources.txt, a list that only shrinks: the merge keeps the lines
# that both sides still hold. Set up once: git config merge.only-shrinks.driver 'tools/merge-only-shrinks.sh %A %B'
set -euo pipefail
ours=$1; theirs=$2
awk 'NR==FNR { keep[$0] = 1; next } ($0 in keep)' "$theirs" "$ours" > "$ours.merged" && mv "$ours.merged" "$ours"
