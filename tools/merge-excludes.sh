#!/usr/bin/env bash
# git merge driver for tools/excluded-sources.txt: the list only shrinks, so a merge keeps the lines both sides kept.
# .git/config: [merge "excludes"] driver = bash tools/merge-excludes.sh %O %A %B
set -eu
grep -vxFf <(grep -vxFf "$3" "$1" || true) "$2" > "$2.merged" || true
mv "$2.merged" "$2"
