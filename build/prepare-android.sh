#!/bin/bash
# Unpack the AARs that Maven copied, put their classes on the class path, and run Debian's aapt.
#  $1 = project base dir, $2 = build dir (target), $3 = framework-res.apk
# In:  $2/aar-files/*.aar        main AARs (maven-dependency-plugin copy-dependencies, prependGroupId)
#      $2/test-aar-files/*.aar   test-only AARs (androidx.test:monitor, espresso-idling-resource)
# Out: $2/aars/<groupId.artifactId>/   unpacked AARs (res/, AndroidManifest.xml, R.txt, classes.jar)
#      $2/classes/, $2/test-classes/   the AARs' classes, so javac and surefire see them
#      $2/generated-sources/r/         R.java for the app and for every library package
#      $2/resources.ap_                binary resources + manifest, for Robolectric
set -euo pipefail
BASE="$1"; OUT="$2"; FRAMEWORK="$3"

extract() {  # $1 = zip file, $2 = destination directory
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

unpack() {  # $1 = dir with *.aar, $2 = where their classes go
  local src="$1" classes="$2" aar name dest j
  mkdir -p "$classes"
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dest="$OUT/aars/$name"
    if [ ! -f "$dest/.unpacked" ] || [ "$aar" -nt "$dest/.unpacked" ]; then
      rm -rf "$dest"; mkdir -p "$dest"
      extract "$aar" "$dest"
      touch "$dest/.unpacked"
    fi
    if [ ! -f "$classes/.aar-$name" ] || [ "$dest/.unpacked" -nt "$classes/.aar-$name" ]; then
      for j in "$dest/classes.jar" "$dest"/libs/*.jar; do
        [ -f "$j" ] && extract "$j" "$classes"
      done
      rm -rf "$classes/META-INF"
      touch "$classes/.aar-$name"
    fi
  done
}
unpack "$OUT/aar-files" "$OUT/classes"
unpack "$OUT/test-aar-files" "$OUT/test-classes"

GEN="$OUT/generated-sources/r"
APK="$OUT/resources.ap_"
# skip aapt when nothing changed since the last run
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$OUT/aar-files" -newer "$APK" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi
rm -rf "$GEN"; mkdir -p "$GEN"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$BASE/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK"
      -J "$GEN"
      -F "$APK"
      -S "$BASE/src/main/res")
extra=()
for aar in "$OUT"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  dir="$OUT/aars/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
  fi
  # a library with a non-empty R.txt needs its own R class (an AAR's classes.jar carries none)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)")
fi
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
echo "aapt ${args[*]}" > "$OUT/aapt-command.txt"
aapt "${args[@]}"
