#!/usr/bin/env bash
# Called by pom.xml at generate-sources. Unpacks the AARs' classes onto the class path, compiles
# the app's and the AARs' resources with Debian's aapt into target/resources.ap_ and the library
# R classes, and makes the portal stand-in's certificate, trust store and hosts file.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
aar=$target/aar
gen=$target/generated-sources/r
mkdir -p "$aar" "$target/classes" "$target/test-classes" "$gen"
main=$(tr ':' '\n' < "$target/aars-main.txt")
res=()
pkgs=()
for f in $(tr ':' '\n' < "$target/aars-all.txt"); do
  dir=$aar/$(basename "$f" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$f" -d "$dir"
    out=$target/test-classes
    if grep -qxF "$f" <<<"$main"; then out=$target/classes; fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    rm -f "$out/module-info.class"
    if [ -d "$dir/res" ]; then
      # Three text fixes that aapt v1 needs.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' \
        -e 's/(<attr name="android:[^"]*") +format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" +(name="android:)/<attr \1/g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  if grep -qxF "$f" <<<"$main" && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
# These two packages keep their committed R classes.
rm -f "$gen/in/ralsatra/sipblearning/R.java" "$gen/androidx/recyclerview/R.java"

# The portal stand-in's host names and certificate (a setting for this machine, see README).
echo "127.0.0.1 portal.example learning-portal.example school.example localhost" > "$target/hosts"
if [ ! -f "$target/portal-trust.p12" ]; then
  keytool -genkeypair -keyalg RSA -keysize 2048 -alias portal -validity 3650 -dname CN=portal.example \
    -ext SAN=dns:portal.example,dns:learning-portal.example,dns:school.example,dns:localhost \
    -keystore "$target/portal-key.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias portal -keystore "$target/portal-key.p12" -storepass changeit -file "$target/portal.cer"
  keytool -importcert -noprompt -alias portal -file "$target/portal.cer" \
    -keystore "$target/portal-trust.p12" -storetype PKCS12 -storepass changeit
fi
