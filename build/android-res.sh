#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's and the AARs' resources with aapt v1,
# writing R.java for the app and every library package, and the resources apk Robolectric reads.
# Usage: android-res.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
cd "$base"

unpack() { # <scope> <classes dir>
  local scope=$1 classes=$2 dir name
  mkdir -p "$target/aar/$scope" "$classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aar/$scope/$name"
    [ -e "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
    done
    for f in "$dir"/res/values*/*.xml; do
      [ -e "$f" ] && sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' "$f"
    done
    touch "$dir/.done"
  done
  for dir in "$target/aar/$scope"/*/; do # drop AARs that are no longer dependencies
    [ -e "$target/aar-files/$scope/$(basename "$dir").aar" ] || rm -rf "$dir"
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

resdirs=() packages=()
for dir in "$target"/aar/main/*/; do
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && resdirs+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

ids="$target/aapt-ids/res/values"
mkdir -p "$ids"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "$target"/aar/main/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids/aapt_ids.xml"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -S "$target/aapt-ids/res" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -F "$target/resources.ap_"
