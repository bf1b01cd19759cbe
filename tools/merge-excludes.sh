#!/usr/bin/env bash
# git merge driver for tools/excluded-sources.txt: a line either side removed stays removed, a line either side added
# is kept. .git/config: [merge "excludes"] driver = bash tools/merge-excludes.sh %O %A %B
set -eu
{ grep -vxFf <(grep -vxFf "$3" "$1" || true) "$2" || true; grep -vxFf "$1" "$3" || true; } | awk '!seen[$0]++' > "$2.merged"
mv "$2.merged" "$2"
