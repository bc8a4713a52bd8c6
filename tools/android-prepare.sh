#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to <build dir>/aar, puts their classes on the
# class path, and makes R (the app's and the libraries') from the resources with Debian's aapt.
# Argument: the build folder (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
# R_OUT: another folder for R (a quick check of new resources); then only R is made
R_OUT=${R_OUT:-$T/generated-sources/r}
mkdir -p $T/classes $T/test-classes "$R_OUT"
res=()
pkgs=()
for a in $T/aar/*.aar; do
    d=${a%.aar}
    # Robolectric's own AARs belong to the tests only
    case "$(basename "$d")" in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"
        (cd "$d" && jar xf "../$(basename "$a")")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (j=$(readlink -f "$j"); cd "$out" && jar xf "$j")
        done
        rm -rf "$out/META-INF"
    fi
    if [ "$out" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for a in $T/aar/*.apklib; do
    d=$T/aar/viewpagerindicator
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"
        (cd "$d" && jar xf "../$(basename "$a")")
    fi
    # its private method would narrow the one LinearLayout has in the full framework jar
    sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
        "$d/src/com/viewpagerindicator/IcsLinearLayout.java"
    res+=(-S "$d/res")
    pkgs+=(com.viewpagerindicator)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$R_OUT" $([ "$R_OUT" = $T/generated-sources/r ] && echo "-F $T/resources.ap_")
echo "$T/classes:$(cat $T/deps-cp.txt)" > $T/cp.txt
