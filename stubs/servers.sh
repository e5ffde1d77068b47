#!/usr/bin/env bash
# Starts the stand-in servers: mosquitto on 1883 (cloud) and 9002 (onboard computer), and the backend
# stand-in (stubs.server.BackendServer, port 13389 unless given) in the foreground. Args go to the backend.
set -euo pipefail
cd "$(dirname "$0")/.."
for port in 1883 9002; do
  (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null || mosquitto -p $port -d
done
mvn -B -q compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/main.classpath
exec java -cp "target/classes:$(cat target/main.classpath)" stubs.server.BackendServer "$@"
