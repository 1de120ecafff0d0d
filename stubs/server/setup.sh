#!/bin/bash
# Stand-in setup for the servers the app calls (see stubs/server/server/StubServer.java).
# Run as root before the tests; safe to run again.
#  1. Maps every *.example host name the code calls, the video feed's gdata.youtube.com, the
#     address service api.ipify.org and the maps directions' maps.googleapis.com, to 127.0.0.1
#     with one line in /etc/hosts (only the names not mapped yet).
#  2. Makes once a self-signed certificate for those names and localhost: the server's keystore
#     and the trust store the test JVM reads, both under target/stub-server/ of the project.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
project="$(cd "$here/../.." && pwd)"
out="$project/target/stub-server"
pass="stubpass"

# host names written as URLs in the code, plus those the code builds from pieces, the video feed's,
# and the two outside services the stand-in answers too
hosts=$( { grep -rhoE 'https?://[a-zA-Z0-9.-]+\.example\b' "$project/src/main/java" \
	| sed -E 's#^https?://##'; echo shop.example; echo gdata.youtube.com; echo api.ipify.org; echo maps.googleapis.com; } \
	| tr 'A-Z' 'a-z' | sort -u)

missing=""
for h in $hosts; do
	if ! grep -qE "^[[:space:]]*127\.0\.0\.1([[:space:]].*)?[[:space:]]$h([[:space:]]|\$)" /etc/hosts; then
		missing="$missing $h"
	fi
done
if [ -n "$missing" ]; then
	echo "127.0.0.1$missing" >> /etc/hosts
fi

mkdir -p "$out"
san="dns:localhost,ip:127.0.0.1"
for h in $hosts; do san="$san,dns:$h"; done
if [ ! -f "$out/keystore.jks" ] || [ ! -f "$out/truststore.jks" ] || [ "$(cat "$out/san.txt" 2>/dev/null)" != "$san" ]; then
	rm -f "$out/keystore.jks" "$out/truststore.jks" "$out/stub.crt"
	keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
		-dname "CN=stub-server" -ext "SAN=$san" -storetype JKS \
		-keystore "$out/keystore.jks" -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
	keytool -exportcert -rfc -alias stub -keystore "$out/keystore.jks" -storepass "$pass" \
		-file "$out/stub.crt" >/dev/null 2>&1
	keytool -importcert -noprompt -alias stub -file "$out/stub.crt" -storetype JKS \
		-keystore "$out/truststore.jks" -storepass "$pass" >/dev/null 2>&1
	echo "$san" > "$out/san.txt"
fi
