#!/bin/bash
# Starts the stand-in for the maker's data servers (stubs/java/stubs/server/DataServer.java) on
# https://localhost:8443/ in the foreground; end it with Ctrl-C, or run it with a trailing '&'.
# It compiles the server on its own, so it runs whatever state the app's build is in.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/server-classes
javac -d target/server-classes stubs/java/stubs/server/*.java
exec java -cp target/server-classes stubs.server.DataServer "$PWD"
