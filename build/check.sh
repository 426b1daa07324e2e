#!/usr/bin/env bash
# Quick compile check for developers: aapt + javac over src/main/java and stubs/ (one run at a
# time; a caller that waited behind a run that began after it asked reuses that run's output).
# Usage: build/check.sh [grep pattern for the error lines to show]
set -u
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
asked=$(date +%s%N)
exec 9>/tmp/meguide-check.lock
flock 9
last=$(cat /tmp/meguide-check.started 2>/dev/null || echo 0)
if [ "$last" -lt "$asked" ]; then
  date +%s%N > /tmp/meguide-check.started
  [ -s target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
  {
    bash build/android-resources.sh "$root/target" 2>&1 || echo "AAPT FAILED"
    rm -rf /tmp/meguide-check-classes; mkdir -p /tmp/meguide-check-classes
    javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d /tmp/meguide-check-classes \
      -cp "$(cat target/cp.txt):target/classes" \
      $(find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null) 2>&1
    echo "javac exit $?"
  } > /tmp/meguide-check.out
fi
if [ $# -gt 0 ]; then grep -A2 -E "$1" /tmp/meguide-check.out; fi
grep -E "errors?$|javac exit|AAPT" /tmp/meguide-check.out | tail -3
