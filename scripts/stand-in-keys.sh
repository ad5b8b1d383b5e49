#!/usr/bin/env bash
# Build step of pom.xml (generate-resources): the stand-in API server's TLS key store, with a
# certificate made for the three API host names, and the trust store a run of the app uses
# (-Djavax.net.ssl.trustStore). Made once; delete the folder to make new ones.
# Usage: stand-in-keys.sh <java.home> <out dir>
set -euo pipefail
keytool=$1/bin/keytool
out=$2
[ -f "$out/trust.p12" ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/server.crt"
{
  "$keytool" -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass stand-in \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.pixaroo.example \
    -ext SAN=dns:api.pixaroo.example,dns:api.picshare.example,dns:api.statusapp.example &&
  "$keytool" -exportcert -keystore "$out/server.p12" -storepass stand-in -alias server -rfc -file "$out/server.crt" &&
  "$keytool" -importcert -noprompt -keystore "$out/trust.p12.tmp" -storetype PKCS12 -storepass stand-in \
    -alias stand-in-api -file "$out/server.crt"
} > "$out/keytool.log" 2>&1 || { cat "$out/keytool.log"; exit 1; }
mv "$out/trust.p12.tmp" "$out/trust.p12"
