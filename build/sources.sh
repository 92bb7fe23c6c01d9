#!/usr/bin/env bash
# Maven generate-sources step. Args: <basedir> <build dir>.
# Links src/main/java and stubs/ into <build dir>/src, less each file named on build/left-out.txt
# (one path a line, relative to src/main/java, then " # reason"); LEFT_OUT_LIST=/dev/null builds every file.
set -euo pipefail
base=$1 out=$2
# no stale classes from files that have since left the build: compile from scratch each time
rm -rf "$out/src" "$out/classes" "$out/kotlin-classes"; mkdir -p "$out/src"
cp -al "$base/src/main/java/." "$out/src/"
[ -d "$base/stubs" ] && find "$base/stubs" -name '*.java' -o -name '*.kt' | while read -r f; do
  rel=${f#"$base/stubs/"}; mkdir -p "$out/src/$(dirname "$rel")"; ln -f "$f" "$out/src/$rel"; done
sed -e 's/[[:space:]]*#.*//' -e '/^[[:space:]]*$/d' "${LEFT_OUT_LIST:-$base/build/left-out.txt}" | while read -r p; do
  rm -f "$out/src/$p"; done
python3 "$base/build/index-filter.py" "$out/src"
