#!/usr/bin/env bash
# Makes the project's AAR dependencies usable by kotlinc, javac and Robolectric, and compiles the
# app's resources with Debian's aapt (v1). Run by exec-maven-plugin in generate-sources (pom.xml).
# Needs: bash, coreutils, sed, grep, awk, perl-base, unzip, javap (JDK) and Debian's aapt +
# android-framework-res:  apt-get install -y aapt android-framework-res unzip
#
#   $1  project base dir        $2  build dir (target)
#   $3  (optional) the android-all jar of the SDK the tests run on: framework resources that API 29's
#       framework-res.apk lacks (android:lStar, @android:color/system_*, ...) are then declared, with
#       their real ids, in a small "shim" package passed to aapt as a second -I
# reads   $2/aar/main.txt   AARs of compile+runtime scope  (dependency:build-classpath, includeTypes=aar)
#         $2/aar/test.txt   AARs of every scope            (adds androidx.test:monitor etc. from Robolectric)
# writes  $2/classes                 every main AAR's classes.jar (+ libs/*.jar), unpacked
#         $2/test-classes            the test-only AARs' classes, unpacked
#         $2/generated-sources/aapt  R.java of the app (all resources) and of each library package
#                                    (its own R.txt symbols, with the app's final ids)
#         $2/resources.ap_           resources.arsc + res/ + binary AndroidManifest.xml
#         $2/R.txt                   the app's symbol table
#         $2/test-classes/com/android/tools/test_config.properties   (what Robolectric reads)
#         $2/src-built               src/main/java and stubs/ less the files build-excluded.txt names
#                                    (hard links; the pom's source directory)
set -euo pipefail
export LC_ALL=C

base=$(cd "$1" && pwd)
mkdir -p "$2"
target=$(cd "$2" && pwd)
ANDROID_ALL=${3:-}

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAVAP=${JAVAP:-javap}
MANIFEST=$base/src/main/AndroidManifest.xml
APP_RES=$base/src/main/res
APP_ASSETS=$base/src/main/assets

need() { echo "android-prepare: $1 (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
command -v "$AAPT" >/dev/null || need "no $AAPT"
command -v unzip >/dev/null || need "no unzip"
[ -f "$FRAMEWORK_RES" ] || need "no $FRAMEWORK_RES"
[ -f "$MANIFEST" ] || need "no $MANIFEST"

# the sources that are in the build: every file of src/main/java and stubs/ that build-excluded.txt
# (one path a line, relative to the project, # comments) does not name
src_built=$target/src-built
rm -rf "$src_built"; mkdir -p "$src_built"
excluded=$target/build-excluded.sorted
{ [ -f "$base/build-excluded.txt" ] && sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/build-excluded.txt" || true; } | sort -u > "$excluded"
for root in src/main/java stubs; do
  [ -d "$base/$root" ] || continue
  ( cd "$base/$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed "s#^\./#$root/#" | sort ) |
    comm -23 - "$excluded" | sed "s#^$root/##" |
    ( cd "$base/$root" && xargs -r -d '\n' cp --parents -l -t "$src_built" )
done

aar_root=$target/aar
classes=$target/classes
test_classes=$target/test-classes
gen=$target/generated-sources/aapt
mkdir -p "$aar_root" "$classes" "$test_classes"
rm -f "$aar_root"/missing-*.txt

manifest_package() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
app_pkg=$(manifest_package "$MANIFEST")
[ -n "$app_pkg" ] || need "no package= in $MANIFEST"

read_list() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; } # build-classpath writes a:b:c
mapfile -t main_aars < <(read_list "$aar_root/main.txt")
mapfile -t all_aars < <(read_list "$aar_root/test.txt")

# unzip, quiet; its exit code 11 only says a requested member is absent, which is fine here
xunzip() {
  local out rc=0
  out=$(unzip -qq -o "$@" 2>&1) || rc=$?
  if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then echo "$out" >&2; return $rc; fi
}

# classes.jar (+ libs/*.jar) of one AAR into a class directory that Maven already has on the class
# path (target/classes or target/test-classes). META-INF/*.kotlin_module get a per-AAR prefix (kotlinc
# reads every one to find top-level functions; two AARs may use the same name); services files are
# appended, not overwritten.
flatten_classes() { # $1 unpacked aar dir, $2 unique id, $3 destination
  local d=$1 id=$2 dest=$3 jar f
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    xunzip "$jar" -x 'META-INF/*' -d "$dest"
    rm -rf "$d/meta"
    xunzip "$jar" 'META-INF/*.kotlin_module' 'META-INF/services/*' -d "$d/meta"
    [ -d "$d/meta/META-INF" ] || continue
    mkdir -p "$dest/META-INF/services"
    for f in "$d"/meta/META-INF/*.kotlin_module; do [ -f "$f" ] && cp "$f" "$dest/META-INF/$id-${f##*/}"; done
    for f in "$d"/meta/META-INF/services/*; do [ -f "$f" ] && { cat "$f"; echo; } >> "$dest/META-INF/services/${f##*/}"; done
  done
  return 0
}

# unpacking is skipped when the AAR lists are those of the last run and its output is still there
want=$( { cat "$aar_root/main.txt" "$aar_root/test.txt" 2>/dev/null; echo classes-v2; } | md5sum | cut -d' ' -f1)
unpack=1
if [ "$(cat "$classes/.aars-unpacked" 2>/dev/null)" = "$want" ] &&
   [ "$(cat "$test_classes/.aars-unpacked" 2>/dev/null)" = "$want" ]; then
  unpack=0
fi
# a new unpack starts from empty class folders, so that they hold nothing but the AARs' classes
if [ $unpack = 1 ]; then
  rm -rf "$classes" "$test_classes"
  mkdir -p "$classes" "$test_classes"
fi

res_dirs=()                 # library res/ folders, dependency-list order
declare -A lib_rtxt=()      # package -> its R.txt files
declare -A is_main=()
n=0
for aar in "${main_aars[@]}"; do
  n=$((n + 1)); id=$(printf '%03d-%s' "$n" "$(basename "$aar" .aar)")
  is_main[$aar]=1
  d=$aar_root/$id
  if [ $unpack = 1 ]; then
    rm -rf "$d"; mkdir -p "$d"
    xunzip "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d"
    flatten_classes "$d" "$id" "$classes"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_dirs+=("$d/res")
  fi
  if [ -s "$d/R.txt" ]; then     # the library's code reads its own R class at run time
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && lib_rtxt[$pkg]="${lib_rtxt[$pkg]:-} $d/R.txt"
  fi
done

for aar in "${all_aars[@]}"; do  # test-only AARs: classes only, onto the test class path
  [ -n "${is_main[$aar]:-}" ] && continue
  n=$((n + 1)); id=$(printf '%03d-%s' "$n" "$(basename "$aar" .aar)")
  d=$aar_root/$id
  [ $unpack = 1 ] || continue
  rm -rf "$d"; mkdir -p "$d"
  xunzip "$aar" 'classes.jar' 'libs/*' -d "$d"
  flatten_classes "$d" "$id" "$test_classes"
done
# AARs are built by aapt2; its syntax that aapt v1 rejects is rewritten to the aapt v1 form that means
# the same, on the unpacked copies (see tools/aapt2-compat.pl)
[ $unpack = 1 ] && [ ${#res_dirs[@]} -gt 0 ] && perl "$base/tools/aapt2-compat.pl" "${res_dirs[@]}"
echo "$want" > "$classes/.aars-unpacked"
echo "$want" > "$test_classes/.aars-unpacked"
# target/classes holds the AARs' classes and the app's compiled ones. The app's are removed before each
# compile, so that a class whose source left the build (build-excluded.txt) is not still found there.
for dir in "$classes" "$test_classes"; do
  if [ $unpack = 1 ]; then
    ( cd "$dir" && find . -type f | sort ) > "$dir/.aar-files"
  else
    ( cd "$dir" && find . -type f | sort | comm -23 - .aar-files | xargs -r -d '\n' rm -f )
  fi
done

# aapt2 knows every @+id/ of every file before it links; aapt v1 only those it has met, so a layout
# using @id/x ahead of the file declaring @+id/x fails (material 1.4.0 has such layouts, and so may
# the app). Declaring them all in one values file, lowest priority, fixes the order.
ids_res=$target/aapt-ids/res
rm -rf "$ids_res"; mkdir -p "$ids_res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for dir in "$APP_RES" "${res_dirs[@]}"; do
    [ -d "$dir" ] && grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "$dir" || true
  done | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids_res/values/ids.xml"

# The framework-res.apk of Debian's aapt is API 29. Libraries built for a newer compileSdk name newer
# framework resources (core >= 1.7 declares android:lStar, material >= 1.5 uses @android:color/system_*).
# Their real ids are public constants of android.R.* in android-all (the SDK the tests run on), so a
# tiny package "android" declaring exactly those ids is built once and given to aapt as a second -I.
# Compiled references then carry the real ids, which Robolectric's framework (SDK 35) resolves.
i_args=(-I "$FRAMEWORK_RES")
if [ -n "$ANDROID_ALL" ]; then
  shim=$target/aapt-shim
  if [ ! -f "$shim/shim.apk" ] || [ "$ANDROID_ALL" -nt "$shim/shim.apk" ] || [ "$FRAMEWORK_RES" -nt "$shim/shim.apk" ]; then
    rm -rf "$shim"; mkdir -p "$shim/res/values"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$shim/AndroidManifest.xml"
    "$AAPT" dump resources "$FRAMEWORK_RES" | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' > "$shim/fw.txt"
    "$JAVAP" -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' 'android.R$dimen' 'android.R$string' \
      'android.R$style' 'android.R$id' 'android.R$integer' 'android.R$bool' 'android.R$drawable' > "$shim/r.txt"
    awk '
      FNR == NR { have[$1 " " $2] = 1; next }
      /class android\.R\$/ { t = $0; sub(/.*android\.R\$/, "", t); sub(/[^a-z].*/, "", t); next }
      $1 == "public" && $2 == "static" && $3 == "final" && $4 == "int" && $6 == "=" {
        n = $5; v = $7; sub(/;/, "", v); v = v + 0; if (v < 0) v += 4294967296
        if (t == "style") gsub(/_/, ".", n)
        if ((t " " n) in have) next
        if (t == "attr") printf "  <attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n", n
        else if (t == "style") printf "  <style name=\"%s\" parent=\"\"/>\n", n
        else if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n
        else if (t == "color" || t == "drawable") printf "  <%s name=\"%s\">#00000000</%s>\n", t, n, t
        else if (t == "dimen") printf "  <dimen name=\"%s\">0dp</dimen>\n", n
        else if (t == "integer") printf "  <integer name=\"%s\">0</integer>\n", n
        else if (t == "bool") printf "  <bool name=\"%s\">false</bool>\n", n
        else if (t == "string") printf "  <string name=\"%s\"></string>\n", n
        else next
        printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v
        count++
      }
      BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>"; print "<resources>" }
      END { print "</resources>"; print count > "/dev/stderr" }
    ' "$shim/fw.txt" "$shim/r.txt" > "$shim/res/values/public.xml" 2> "$shim/count.txt"
    "$AAPT" package -f -x -M "$shim/AndroidManifest.xml" -S "$shim/res" -F "$shim/shim.apk.tmp"
    mv "$shim/shim.apk.tmp" "$shim/shim.apk"
  fi
  i_args+=(-I "$shim/shim.apk")
fi

# one aapt run: app res first (the first -S wins), then the libraries, then the ids
s_args=()
[ -d "$APP_RES" ] && s_args+=(-S "$APP_RES")
for dir in "${res_dirs[@]}"; do s_args+=(-S "$dir"); done
s_args+=(-S "$ids_res")
# the build's own facts (branch, commit, date), read by the app's diagnostics and render values
build_res=$target/build-res; mkdir -p "$build_res/values"
printf '<resources>\n <string name="build_branch">%s</string>\n <string name="build_commit">%s</string>\n <string name="build_date">%s</string>\n</resources>\n' \
  "$(git -C "$base" rev-parse --abbrev-ref HEAD 2>/dev/null)" "$(git -C "$base" rev-parse --short HEAD 2>/dev/null)" "$(date -u +%Y-%m-%d)" > "$build_res/values/build_info.xml"
s_args+=(-S "$build_res")
a_args=()
[ -d "$APP_ASSETS" ] && a_args=(-A "$APP_ASSETS")
rm -rf "$gen"; mkdir -p "$gen"
rc=0
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${s_args[@]}" "${a_args[@]}" \
  "${i_args[@]}" \
  -J "$gen" --output-text-symbols "$target" \
  -F "$target/resources.ap_" 2> "$target/aapt.log" || rc=$?
# With two packages of id 0x01, aapt (libandroidfw) warns about their different entry counts at every
# lookup, and once per use of a shim attribute; harmless (the full log stays in target/aapt.log)
grep -v -E 'warning: Package not found for resource #0101|^ResourceType W .*(entry count inconsistent|is beyond type entryCount|Entry identifier 0x[0-9a-f]+ is larger than entry count)' \
  "$target/aapt.log" >&2 || true
[ $rc -eq 0 ] || { echo "android-prepare: aapt failed ($rc), see above and $target/aapt.log" >&2; exit $rc; }

# R of each library package: the symbols of its own R.txt, with the ids/indexes of the app's R.txt
# (what AGP does; aapt's --extra-packages would copy the whole table into every package: 100+ MB).
missing_total=0
for pkg in "${!lib_rtxt[@]}"; do
  out=$gen/${pkg//.//}/R.java
  mkdir -p "${out%/*}"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" -v miss="$target/aar/missing-$pkg.txt" '
    FNR == NR {                                  # the app table
      k = $2 " " $3
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[k] = v } else { val[k] = $4 }
      next
    }
    {
      k = $2 " " $3
      if (done[$1 " " k]++) next
      if ($1 == "int[]") {
        if (!(k in arr)) { print k > miss; next }
        line = "public static final int[] " $3 " = " arr[k] ";"
      } else {
        if (!(k in val)) { print k > miss; next }
        line = "public static final int " $3 " = " val[k] ";"
      }
      if (!($2 in body)) order[++nt] = $2
      body[$2] = body[$2] "    " line "\n"
    }
    END {
      print "/* generated by tools/android-prepare.sh from the AAR R.txt and the app R.txt */"
      print "package " pkg ";"
      print "public final class R {"
      for (i = 1; i <= nt; i++) { print "  public static final class " order[i] " {"; printf "%s", body[order[i]]; print "  }" }
      print "}"
    }' "$target/R.txt" ${lib_rtxt[$pkg]} > "$out"
  if [ -f "$target/aar/missing-$pkg.txt" ]; then
    missing_total=$((missing_total + $(sort -u "$target/aar/missing-$pkg.txt" | wc -l)))
  fi
done

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
EOF
[ $unpack = 1 ] || echo "android-prepare: AARs already unpacked (same dependency list)"
echo "android-prepare: ${#main_aars[@]} AARs (${#res_dirs[@]} with res/), R for $app_pkg + ${#lib_rtxt[@]} library packages, $((${#all_aars[@]} - ${#main_aars[@]})) test-only AARs"
if [ "$missing_total" -gt 0 ]; then
  echo "android-prepare: note: $missing_total R.txt symbols of other versions of library dependencies left out (target/aar/missing-*.txt)"
fi
