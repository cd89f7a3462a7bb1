#!/bin/sh
# Unpacks the AAR dependencies listed by maven-dependency-plugin:build-classpath and runs
# Debian's aapt (v1) over the app's and the libraries' res/.
#   $1 = project basedir, $2 = project build directory (target)
# Reads  target/aar/main.txt, target/aar/test.txt  (':'-separated .aar paths; test = all scopes)
# Needs  aapt, android-framework-res, unzip (Debian); paths without spaces
# Writes target/aar/<lib>/...              unpacked AARs (values XML normalised for aapt v1)
#        target/classes/, target/test-classes/  classes.jar (+ libs/*.jar) of main / test-only AARs
#        target/generated-sources/r/       R.java for info.torvevan.droid and for each library package
#        target/resources.ap_              compiled resources (resources.arsc + binary xml)
#        target/test-classes/com/android/tools/test_config.properties  for Robolectric
set -eu
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
AAR=$OUT/aar
GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$GEN"
mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

main_list=$(tr ':' ' ' < "$AAR/main.txt")
test_list=$(tr ':' '\n' < "$AAR/test.txt" | sort)

res_args=""
rm -rf "$AAR/symbols"; mkdir -p "$AAR/symbols"
for f in $test_list; do
  name=$(basename "$f" .aar)
  dir=$AAR/$name
  case " $main_list " in
    *" $f "*) dest=$OUT/classes ;;
    *) dest=$OUT/test-classes ;;
  esac
  if [ ! -f "$dir/AndroidManifest.xml" ] || [ "$f" -nt "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    # aapt v1 does not know two aapt2-era spellings used in the libraries' values XML;
    # rewrite them to their aapt v1 equivalents (same meaning):
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/>   -> <attr name="android:x"/>  (framework attr, format is fixed)
    find "$dir/res" -path '*/values*/*.xml' -type f 2>/dev/null | while read -r xml; do
      sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        "$xml"
    done
    # aapt v1 also rejects forward references to ids declared later (aapt2 allows them):
    #   ="@id/x"  ->  ="@+id/x"   in layouts and other XML files (same id either way)
    find "$dir/res" -name '*.xml' -type f ! -path '*/values*/*' 2>/dev/null | while read -r xml; do
      sed -i -e 's#="@id/#="@+id/#g' "$xml"
    done
    touch "$dir/AndroidManifest.xml"
  fi
  # Library classes go straight into the output directory, which javac, kotlinc and surefire
  # all have on their class path already.
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args="$res_args -S $dir/res"
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    cat "$dir/R.txt" >> "$AAR/symbols/$pkg"
  fi
done

# First -S wins: the app's res, then the libraries (no resource is defined by two of them).
# aapt writes info/torvevan/droid/R.java and the app's full symbol table (R.txt).
# shellcheck disable=SC2086
if ! "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" \
    -S "$APP_RES" $res_args $([ -d "$BASE/src/main/assets" ] && echo "-A $BASE/src/main/assets") \
    -J "$GEN" --output-text-symbols "$AAR" -F "$OUT/resources.ap_" > "$AAR/aapt.log" 2>&1; then
  cat "$AAR/aapt.log" >&2
  exit 1
fi

# One R class per library package, holding the symbols of that library's R.txt that exist in
# the app's table, with the app's final ids (as the Android Gradle plugin does; aapt's own
# --extra-packages would copy every symbol into every package: ~2 MB of source per package).
for txt in "$AAR"/symbols/*; do
  [ -f "$txt" ] || continue
  pkg=$(basename "$txt")
  sort -u -o "$txt" "$txt"
  mkdir -p "$GEN/$(echo "$pkg" | tr . /)"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; jt[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    {
      k = $2 " " $3
      if (!(k in val)) next   # symbol of an older version of a dependency: gone, skip it
      if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 0; i < n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$AAR/R.txt" "$txt" > "$GEN/$(echo "$pkg" | tr . /)/R.java"
done

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=info.torvevan.droid
PROPS
