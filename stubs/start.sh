#!/usr/bin/env bash
# Starts the app as Android does, in Robolectric, against the stub API server on a free loopback
# port, and prints what the screen it reaches shows. Builds first if needed; ends by itself.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/test-classes/com/cytenia/users/AppLauncher.class ] || mvn -B -q -ntp test-compile
[ -f target/test-classpath.txt ] || mvn -B -q -ntp dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
out=$(java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  org.junit.runner.JUnitCore com.cytenia.users.AppLauncher 2>&1) || { echo "$out"; exit 1; }
echo "$out" | sed -n 's/^\.*//; /^Screen:/,/^Time:/p' | grep -v '^Time:'
