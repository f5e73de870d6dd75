#!/usr/bin/env bash
# Starts the app (README): the gift-list server stand-in from stubs/ on this machine, then the
# app's launcher in Robolectric; the server stops when the launcher ends. Each argument is the
# label of a button to tap, in turn; INSTALLED names packages the device has.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile
mvn -q -B exec:java -Dexec.mainClass=giftserver.GiftServer &
server=$!
trap 'kill $server' EXIT
mvn -q -B surefire:test -Dtest=AppLauncher -Dclicks="$(IFS='|'; echo "$*")" -Dinstalled="${INSTALLED:-}"
