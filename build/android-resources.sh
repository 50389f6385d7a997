#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): Maven puts no AAR on a class path, so this
# unpacks the AARs that dependency:copy-dependencies left in target/aars, puts their classes on the
# compile (target/classes) and test (target/test-aar-classes) class paths, compiles the resources
# with Debian's aapt into R classes and the resource package Robolectric loads, and makes the TLS
# key and trust store of the stand-in server in stubs/.
set -euo pipefail
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"
res=()
packages=()
for aar in "$T"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$T/aars/main/$name.aar" ]; then dest="$T/classes"; else dest="$T/test-aar-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  # The old support library only serves Glide 3's class references: its resources stay out.
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac
  if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values: write it as <item type="id" name="x"/>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# TLS for the stand-in server (stubs/server): its own key, and a trust store holding its certificate.
tls="$T/stub-tls"
if [ ! -f "$tls/truststore.p12" ]; then
  mkdir -p "$tls"
  keytool -genkeypair -keystore "$tls/keystore.p12" -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
    -ext "SAN=dns:www.tianqiapi.com,dns:www.update-server.example,dns:localhost,ip:127.0.0.1" >/dev/null
  keytool -exportcert -keystore "$tls/keystore.p12" -storepass changeit -alias stub -file "$tls/stub.cer" >/dev/null
  keytool -importcert -noprompt -keystore "$tls/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -file "$tls/stub.cer" >/dev/null
fi
