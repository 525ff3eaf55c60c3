#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes), compiles the resources of the AARs and
# of the app with aapt2, and links them into target/res.apk and R classes in target/gen.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/flat $t/gen && mkdir -p $t/flat $t/gen $t/classes
packages=() flats=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
        flats+=(-R "$t/flat/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -o $t/res.apk -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay --java $t/gen \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${flats[@]}" -R $t/flat/app.zip
