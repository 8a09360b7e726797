#!/usr/bin/env bash
# Stand-in for JDT LS: builds the plug-in and runs HostMain on a command id and its JSON argument.
set -e
[ $# -eq 2 ] || { echo "usage: bash stubs/host.sh <command id> '<JSON argument>'" >&2; exit 2; }
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt \
  -Dmdep.includeScope=runtime >&2
exec java -cp "target/classes:$(cat target/classpath.txt)" \
  org.eclipse.jdt.ls.core.internal.HostMain "$@"
