#!/usr/bin/env bash
# Android build step for Maven (no SDK, no Gradle), run in generate-sources: android-prep.sh MODULE_DIR APP_PACKAGE
#  - unpacks each copied AAR (target/aar-files, target/test-aar-files) to target/aar/NAME/ and explodes its
#    classes.jar + libs/*.jar into target/classes (test-only AARs: target/test-classes), since Maven puts no
#    .aar on a class path;
#  - links src/main/java, less the files named in README.md's "Not built" section, into target/included-sources;
#  - merges src/main/res with every AAR's res through Debian's aapt: target/generated-sources/aapt/**/R.java,
#    target/android/resources.ap_ and Robolectric's target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
ids_xml() {   # $1 = res dir, $2 = output file: declare every @+id so that forward @id/ refs work in aapt1
  local ids
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include='*.xml' 2>/dev/null | sed 's#@+id/##' | sort -u || true)
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    [ -n "$ids" ] && printf '  <item type="id" name="%s"/>\n' $ids
    echo '</resources>'; } > "$2"
}
fix_res() {   # make aapt2-era AAR values readable by Debian's aapt (aapt1)
  [ -d "$1/res" ] || return 0
  # framework-res is API 29: drop resource dirs qualified for API >= 30 (Robolectric falls back to the base ones)
  find "$1/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  # android:lStar (API 31) is unknown to that framework-res: keep the styleable slot under a local attr name
  find "$1/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#[[:space:]]android:lStar="[^"]*"##g'
  mkdir -p "$1/res/values"; ids_xml "$1/res" "$1/res/values/zz_aapt1_ids.xml"
  # aapt2 <macro> (material >= 1.7): inline every @macro/NAME and drop the <macro> elements
  find "$1/res" -name '*.xml' -print0 | xargs -0 -r perl -e '
    my %m; for my $f (@ARGV) { open my $h, "<", $f or die; local $/; my $c = <$h>;
      while ($c =~ m{<macro name="([^"]+)">(.*?)</macro>}sg) { $m{$1} = $2 } }
    exit 0 unless %m;
    for my $f (@ARGV) { open my $h, "<", $f or die; local $/; my $c = <$h>; close $h; my $o = $c;
      $c =~ s{[ \t]*<macro name="[^"]+">.*?</macro>\n?}{}sg;
      for (1..5) { $c =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
      if ($c ne $o) { open $h, ">", $f or die; print $h $c; close $h } }'
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
}
explode() {   # $1 = dir of .aar files, $2 = class output dir
  local f name d j
  shopt -s nullglob
  mkdir -p "$t/aar" "$2"
  for f in "$1"/*.aar; do
    name=$(basename "$f" .aar); d="$t/aar/$name"
    if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      (cd "$d" && unzip -q -o "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 'libs/*.jar' 2>/dev/null || [ $? -eq 11 ])
      fix_res "$d"
      touch "$d/.done"
    fi
    if [ ! -f "$2/.$name.done" ]; then
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        (cd "$2" && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || [ $? -eq 11 ])
      done
      touch "$2/.$name.done"
    fi
  done
}
m=$1; pkg=$2; t=$m/target
fres=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fres" ] || { echo "$fres missing: apt-get install -y android-framework-res" >&2; exit 1; }
explode "$t/aar-files" "$t/classes"
explode "$t/test-aar-files" "$t/test-classes"

# the sources that compile: src/main/java less the files that README.md's "Not built" section names (kept out for
# good, each with its reason)
src=$t/included-sources; rm -rf "$src"; mkdir -p "$src"
excl=$(sed -n '/^## Not built/,/^## /p' "$m/README.md" | grep -oE 'src/main/java/[^`]+' || true)
(cd "$m" && find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) | sort) | while read -r f; do
  grep -qxF "$f" <<<"$excl" && continue
  mkdir -p "$src/$(dirname "${f#src/main/java/}")"; ln -s "$m/$f" "$src/${f#src/main/java/}"
done

mkdir -p "$t/android/ids-res/values"; ids_xml "$m/src/main/res" "$t/android/ids-res/values/ids.xml"
S=(-S "$m/src/main/res" -S "$t/android/ids-res")
# the app's own packages that use its R under their own names
pkgs=(com.priratra.globallibs com.priratra.ocr com.priratra.langlibs)
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
gen=$t/generated-sources/aapt; out=$t/android
rm -rf "$gen"; mkdir -p "$gen" "$out"
A=()
[ -d "$m/src/main/assets" ] && A=(-A "$m/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
     -M "$m/src/main/AndroidManifest.xml" -I "$fres" "${S[@]}" "${A[@]}" \
     --custom-package "$pkg" --extra-packages "$extra" \
     -J "$gen" -F "$out/resources.ap_"
# aapt wrote a full R.java for every --extra-packages entry: replace each by thin subclasses of the app's R
# (getstatic on androidx/appcompat/R$attr.foo resolves through the superclass; the values are the same)
appR="$gen/${pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$appR"
classes=$(sed -n 's/^ *public static class \([A-Za-z_]*\) .*/\1/p' "$appR")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$pkg" ] && continue
  f="$gen/${p//.//}/R.java"
  { echo "package $p;"; echo "/** Generated by android-prep.sh: resources of the merged table, inherited from $pkg.R */"
    echo "public final class R {"; echo "    private R() {}"
    for c in $classes; do echo "    public static class $c extends $pkg.R.$c {}"; done
    echo "}"; } > "$f"
done
cfg=$t/test-classes/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$m/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$m/src/main/assets
android_custom_package=$pkg
CFG
