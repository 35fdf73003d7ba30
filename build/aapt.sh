#!/bin/bash
# Unpacks each AAR (its classes onto the class path, the support-based ones jetified), then makes R
# for the app, for the other R packages the code imports and for each library, and the resource
# package that Robolectric loads, with Debian's aapt2.
# Usage: build/aapt.sh TARGET_DIR FRAMEWORK_RES
set -euo pipefail
target=$1 framework=$2
aar_dir=$target/aar r_dir=$target/generated-sources/r apk=$target/resources.ap_
jetified="dexter library arouter-api"

for f in "$target"/aars/*.aar; do
  name=$(basename "$f" .aar) d=$aar_dir/$name stamp=$target/classes/META-INF/aars/$name
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
    # This aapt takes an id declared as <item type="id">, not as <id>.
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|' {} +
    if [[ " $jetified " == *" $name "* ]]; then
      java -cp "$target/tools/asm.jar:$target/tools/asm-commons.jar" build/Jetify.java "$d/classes.jar" "$d/classes.jetified.jar"
      mv "$d/classes.jetified.jar" "$d/classes.jar"
    fi
  fi
  if [ ! -f "$stamp" ]; then
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    mkdir -p "$(dirname "$stamp")" && touch "$stamp"
  fi
done

# R classes that the source already holds stay as they are.
own_r=$(cd src/main/java && find . -name R.java | sed 's|^\./||; s|/R\.java$||; s|/|.|g')
# R packages that the code imports and no served library holds.
pkgs=(com.aldemex.baseui com.aldemex.libvanke com.valletra cn.shuto.aldemex.aurora call.ruixun.com.zytcalllib
      com.common.recycleview com.norderia.patrol_location com.sylanor.camera io.rong.imkit es.dmoral.toasty butterknife)
flat=$target/aapt2
mkdir -p "$flat"
libs=()
for d in "$aar_dir"/*/; do
  [ -d "$d/res" ] || continue
  name=$(basename "$d")
  [ "$flat/$name.zip" -nt "$d" ] || aapt2 compile --dir "$d/res" -o "$flat/$name.zip"
  libs+=(-R "$flat/$name.zip")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  grep -qx "$pkg" <<<"$own_r" || pkgs+=("$pkg")
done

stamp=$r_dir/.stamp
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml build/aapt.sh "$aar_dir" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
rm -rf "$r_dir" "$flat/app.zip" && mkdir -p "$r_dir"
aapt2 compile --dir src/main/res -o "$flat/app.zip"
aapt2 link --auto-add-overlay --no-version-vectors -I "$framework" --manifest src/main/AndroidManifest.xml \
  "${libs[@]}" -R "$flat/app.zip" -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --java "$r_dir" -o "$apk"
touch "$stamp"
