#!/bin/sh
# Unpacks each AAR, puts its classes in the output dir, and makes R and the compiled resources with aapt.
set -e
t=$1; cd "$t/aar"; res=""; pk=""
for f in *.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    if [ -d "$d/res" ]; then
      # what Debian's aapt does not read: <id name/>, a format on android: attributes, @id/ before the id is made
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ]; then
    res="$res -S $t/aar/$d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
cd "$t/.."
# every package whose R the code imports gets its own R
own=$(grep -rhE '^import [a-zA-Z0-9_.]+\.R;?$' src/main/java | sed -E 's/^import (.*)\.R;?$/\1/' | sort -u | tr '\n' ':')
# and every package whose files use their own package's R without importing one
same=$(grep -rlE '(^|[^.a-zA-Z0-9_])R\.(layout|id|string|drawable|color|dimen|style|styleable|anim|attr|raw|array|mipmap|integer|bool|xml|font|animator|plurals)\.' src/main/java \
  | xargs grep -LE '^import [a-zA-Z0-9_.]+\.R;?$' | xargs sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' | sort -u | tr '\n' ':')
# and every package whose R the code names in full (com.example.R.id.x)
qual=$(grep -rhoE '([^.a-zA-Z0-9_]|^)([a-z][a-z0-9_]*\.)+R\.(layout|id|string|drawable|color|dimen|style|styleable|anim|attr|raw|array|mipmap|integer|bool|xml|font|animator|plurals)\.' src/main/java \
  | sed -E 's/^[^a-z]*//; s/\.R\..*$//' | grep '\.' | sort -u | tr '\n' ':')
own="$own$same$qual"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pk#:}:${own%:}" $([ -d src/main/assets ] && echo -A src/main/assets) -F "$t/resources.ap_"
# the app's Manifest class is src/main/java/com/tencent/qqsports/anchor/Manifest.java: aapt's copy (from the manifest's <permission>) would clash
rm -f "$t/generated-sources/r/com/tencent/qqsports/anchor/Manifest.java"
