#!/usr/bin/env bash
# The start command: launches the app under Robolectric and writes target/screens/<Name>.png/.txt.
# usage: tools/start.sh [Name] [key=value,key2=value2]
#   Name: an activity, fragment, service or app-widget provider, fully qualified or relative to the
#   app package; left out, the manifest's launcher activity.
# FAST=1 skips Maven (after one full build) and runs the harness on the built classes.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ "${FAST:-}" = 1 ] && [ -f target/test-classpath.txt ]; then
  exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
    -Dactivity="${1:-}" -Dextras="${2:-}" \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    org.junit.runner.JUnitCore coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.Start
fi
exec mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dactivity="${1:-}" -Dextras="${2:-}"
