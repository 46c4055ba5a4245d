#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) in generate-sources (mode "main") and in
# generate-test-sources (mode "test"). No Android SDK, no Gradle:
#   main: unpack every runtime AAR (list written by dependency:build-classpath),
#         put its classes.jar (+ libs/*.jar) into target/classes, then compile
#         app res + all AAR res with Debian's aapt into target/aapt/resources.ap_
#         and R.java (app package + every library package) into
#         target/generated-sources/aapt, and write Robolectric's
#         com/android/tools/test_config.properties into target/test-classes.
#   test: put the classes of test-only AARs (androidx.test:monitor, ...) into
#         target/test-classes.
set -euo pipefail

MODE=${1:?main|test}
BASEDIR=$(cd "${2:?basedir}" && pwd)
TARGET=$BASEDIR/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# ':'-separated list of .aar paths (in Maven's dependency order) -> lines
aar_list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

# AAR res/ is written for aapt2; constructs that aapt (v1) rejects are rewritten:
#   <id name="x"/>                         (lifecycle 2.6, savedstate 1.2) -> <item type="id" name="x"/>
#   <attr format="..." name="android:x"/>  (constraintlayout 2.1 styleables) -> <attr name="android:x"/>
#   <dimen name="x">30%</dimen>            (material 1.6)  -> <item name="x" type="dimen" format="fraction">30%</item>
fix_res_for_aapt1() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{<dimen\s+name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  ' {} +
  #   @id/x used before its @+id/x (aapt2 allows forward references, aapt1 not) -> @+id/x
  find "$1/res" \( -path '*/layout*' -o -path '*/menu*' \) -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
}

unpack_aar() { # $1 = .aar path; prints the unpack dir
  local aar=$1 dir
  dir=$TARGET/aar/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    fix_res_for_aapt1 "$dir"
    touch "$dir/.done"
  fi
  echo "$dir"
}

unpack_classes() { # $1 = unpacked aar dir, $2 = classes output dir
  local jar m
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # Kotlin finds top-level/extension functions through META-INF/*.kotlin_module: keep them, and
    # make sure no two jars bring the same name (one would hide the other's functions)
    for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
      if [ -f "$2/$m" ] && ! unzip -p "$jar" "$m" | cmp -s - "$2/$m"; then
        echo "WARNING: $m of $jar collides with one already in $2" >&2
      fi
    done
    unzip -q -o "$jar" -d "$2"
  done
}

if [ "$MODE" = test ]; then
  mkdir -p "$TARGET/test-classes"
  comm -13 <(aar_list "$TARGET/aars-main.txt" | sort) <(aar_list "$TARGET/aars-test.txt" | sort) |
  while read -r aar; do
    unpack_classes "$(unpack_aar "$aar")" "$TARGET/test-classes"
  done
  exit 0
fi

mkdir -p "$TARGET/classes" "$TARGET/aapt" "$TARGET/generated-sources/aapt"
RES_ARGS=()
PKGS=()
while read -r aar; do
  dir=$(unpack_aar "$aar")
  unpack_classes "$dir" "$TARGET/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  # a library whose R.txt is not empty references its own R class: generate it
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(aar_list "$TARGET/aars-main.txt")

EXTRA_PACKAGES=$(printf '%s\n' "${PKGS[@]}" | awk '!seen[$0]++' | paste -sd: -)
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")

rm -rf "$TARGET/generated-sources/aapt"/*
# -S order: app first, then AARs in Maven's order; the first match wins.
# --max-res-version 30: skip -v31+ resource dirs (material 1.6 uses @android:color/system_* of API 31,
# which API 29's framework-res lacks).
aapt package -f -m \
  -M "$MANIFEST" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --auto-add-overlay \
  --max-res-version 30 \
  --no-version-vectors \
  --extra-packages "$EXTRA_PACKAGES" \
  -J "$TARGET/generated-sources/aapt" \
  --output-text-symbols "$TARGET/aapt" \
  -F "$TARGET/aapt/resources.ap_"

# Robolectric reads this from the test class path (binary resources mode)
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$TARGET/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$TARGET/aapt/resources.ap_"
  [ -d "$APP_ASSETS" ] && echo "android_merged_assets=$APP_ASSETS"
  echo "android_custom_package=$APP_PACKAGE"
} > "$TARGET/test-classes/com/android/tools/test_config.properties"
