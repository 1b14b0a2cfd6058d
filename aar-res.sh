#!/usr/bin/env bash
# Build step run by Maven: unpacks the AARs copied to target/aar, puts their classes in
# target/classes, and has aapt make R and the resource apk (target/resources.ap_).
set -e
cd target
mkdir -p classes generated-sources/r
res=() pkgs=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    [ -d "$dir/res" ] || continue
    # aapt1 takes ids only as <item type="id" .../>
    grep -rl '<id ' "$dir/res" | xargs -r sed -i 's/<id /<item type="id" /g'
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -A ../src/main/assets -J generated-sources/r -F resources.ap_
