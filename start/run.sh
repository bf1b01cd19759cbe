#!/usr/bin/env bash
# The start: bash start/run.sh [SCRIPT]  (the script's lines, or standard input when no file is given)
set -euo pipefail
cd "$(dirname "$0")/.."
script=${1:-}
if [ -z "$script" ]; then script=$(mktemp); cat > "$script"; fi
script=$(cd "$(dirname "$script")" && pwd)/$(basename "$script")
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.script="$script" 2>&1 \
  | grep -vE '^\[Robolectric\] WARN|^WARNING:|^\[INFO\]|^$'
