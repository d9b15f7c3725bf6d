#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path, res for aapt), runs aapt v1 to make R and the
# resources apk that Robolectric reads, and writes small R subclasses for the library packages.
# usage: android-prep.sh <basedir> <target>
set -euo pipefail
base=$1; target=$2
app=coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes"

# aapt v1 cannot read some aapt2-only syntax of newer AARs: rewrite it (each rewrite is a no-op
# where the pattern does not occur).
aapt1_compat() {
  local res=$1
  rm -rf "$res"/*-v3[0-9]* "$res"/*-v3[0-9]-* 2>/dev/null || true
  find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' \
    -e '/<attr name="android:lStar"\s*\/>/d' \
    -e 's#<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  python3 "$base/tools/expand-macros.py" "$res"
}

for scope in main test; do
  dest="$target/classes"; [ "$scope" = test ] && dest="$target/test-classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      [ -d "$dir/res" ] && aapt1_compat "$dir/res"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
      done
      touch "$dir"
    fi
  done
done

# aapt: the app's res first, then each library's res as an overlay.
args=(-S "$base/src/main/res")
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
done
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" \
  "${args[@]}" "${assets[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_"

# The app R: inner classes open for subclassing; core still reads the lStar styleable field.
appR="$gen/${app//.//}/R.java"
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$appR"
if grep -q 'ColorStateListItem_lStar' "$appR" && ! grep -q 'ColorStateListItem_android_lStar' "$appR"; then
  sed -i -E "s/(public static final int ColorStateListItem_lStar *= *([0-9]+);)/\\1 public static final int ColorStateListItem_android_lStar = \\2;/" "$appR"
fi

# R for each library package and each extra package: subclasses that share the app's ids.
kinds=$(grep -o 'public static class [a-z]* {' "$appR" | awk '{print $4}')
pkgs=$(for m in "$target"/aar/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2; done; grep -v '^#' "$base/tools/extra-packages.txt")
for p in $(echo "$pkgs" | sort -u); do
  [ "$p" = "$app" ] && continue
  d="$gen/${p//.//}"; mkdir -p "$d"
  {
    echo "package $p;"
    echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends $app.R.$k {}"; done
    echo "}"
  } > "$d/R.java"
done
