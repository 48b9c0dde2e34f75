#!/usr/bin/env bash
# Makes R.java and target/resources.ap_ from src/main/res and the AARs' resources with Debian's
# aapt 1, and puts the AARs' classes where javac and surefire see them.
# Arguments: the build directory (target) and framework-res.apk.
set -euo pipefail
out=$1; framework=$2; base=$(dirname "$out")
mkdir -p "$out/tmp" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
rm -rf "$out/aar"; mkdir -p "$out/aar"
res=(); pkgs=()
for aar in "$out"/aars/*.aar "$out"/test-aars/*.aar; do
    name=$(basename "$aar" .aar); dir="$out/aar/$name"
    [ -d "$dir" ] && continue
    classes="$out/classes"
    [ -e "$out/aars/$name.aar" ] || classes="$out/test-classes"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; done
    [ "$classes" = "$out/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" -S "$base/src/main/res" "${res[@]}" \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
