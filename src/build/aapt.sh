#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin has
# copied every AAR to <build>/aars/<scope>/<name>.aar.
#  - unzips each AAR next to it and its classes.jar onto the class path
#    (compile scope -> classes, test scope -> test-classes),
#  - runs aapt: R.java for the app and every library package, plus res.apk,
#  - writes the Build System API file Robolectric reads from the class path.
set -eu
build=$1                                   # ${project.build.directory}
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt.sh: needs aapt and $fw: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r"

set --                                      # collects "-S <res dir>" pairs
pkgs=
for file in "$build"/aars/*/*.aar; do
  aar=${file%.aar}
  unzip -qo "$file" -d "$aar"
  case $aar in */aars/test/*) dest=$build/test-classes ;; *) dest=$build/classes ;; esac
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$dest"; fi
  if [ -d "$aar/res" ]; then
    set -- "$@" -S "$aar/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "$@" -I "$fw" \
  -J "$build/generated-sources/r" -F "$build/res.apk" --extra-packages "${pkgs#:}"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/res.apk
PROPS
