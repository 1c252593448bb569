#!/usr/bin/env bash
# Starts the stand-in portal server, then the app from its launcher activity under Robolectric,
# pointed at the server by the sankalp.portal setting; prints the first screen, stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8765}
mkdir -p target
python3 stubs/portal_server.py --port "$port" --log target/portal.log > target/portal.out 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.1; done
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dsankalp.portal="http://127.0.0.1:$port" -Dsankalp.portal.log=target/portal.log
