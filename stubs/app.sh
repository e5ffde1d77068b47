#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): stubs/app.sh [-P apron] [--virtual-apron SN] [--fresh] [steps-file]
# Without a steps file, steps are read from standard input, one a line. --virtual-apron: the debug
# screen's virtual apron switched on with that SN (the apron build's dock driver is then the app's own).
# The app's saved data is kept in target/app-data between runs; --fresh starts without it.
set -euo pipefail
cd "$(dirname "$0")/.."
profile=()
props=()
while [ $# -gt 0 ]; do
  case "$1" in
    -P) profile=(-P"$2"); shift 2 ;;
    --virtual-apron) props+=(-Dstubs.virtualApron="$2"); shift 2 ;;
    --fresh) props+=(-Dstubs.fresh=true); shift ;;
    *) break ;;
  esac
done
mvn -B -q test-compile "${profile[@]}"
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath "${profile[@]}"
# Robolectric reaches java.io.FileDescriptor's fd (a content resolver's output stream: saving to the gallery)
PATH="$PWD/stubs/bin:$PATH" exec java "${props[@]}" --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" stubs.launcher.Launch "$@"
