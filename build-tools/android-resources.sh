#!/usr/bin/env bash
# Joins the AAR libraries to the build: unpacks their classes into target/classes, mends their
# resources for Debian's aapt (v1) and runs aapt to make R for the app and for each library.
# Run by Maven (exec-maven-plugin, generate-sources) from the project root.
set -euo pipefail
root=$(pwd)
target="$root/target"
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/aar-unpacked"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/generated-sources/r" "$work/ids/values"

packages=()
resargs=()
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  for lib in "$dir"/libs/*.jar; do
    [ -e "$lib" ] && unzip -q -o "$lib" -d "$target/classes" -x 'META-INF/*'
  done
  case "$aar" in */aar-test/*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# aapt v1 mends, on the copies: <id name="x"/> becomes <item type="id" name="x"/>; format="..." is
# dropped from <attr name="android:...">; every @id/x that no values file declares is declared (aapt v1 wants
# an id declared before a layout refers to it).
python3 - "$work" "$root/src/main/res" <<'PY'
import os, re, sys
work, appres = sys.argv[1], sys.argv[2]
declared, used = set(), set()
for base in [work, appres]:
    for dirpath, _, files in os.walk(base):
        for f in files:
            if not f.endswith('.xml') or '/res/' not in dirpath + '/' and base == work:
                continue
            p = os.path.join(dirpath, f)
            s = open(p, encoding='utf-8', errors='replace').read()
            o = s
            if base == work:
                s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                           lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
                if s != o:
                    open(p, 'w', encoding='utf-8').write(s)
            declared.update(re.findall(r'<item\s+type="id"\s+name="([\w.]+)"', s))
            declared.update(re.findall(r'<item\s+name="([\w.]+)"\s+type="id"', s))
            used.update(re.findall(r'"@id/([\w.]+)"', s))
missing = sorted(used - declared)
with open(os.path.join(work, 'ids', 'values', 'ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in missing:
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
PY

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" -S "$work/ids" "${resargs[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"

# The app has a code package named "fonts", so target/classes/fonts/ would hide Android's system
# fonts (looked up as the class-path resource "fonts/") from Robolectric's native graphics: put
# the native runtime's fonts first on the test class path.
if [ -n "${1:-}" ] && [ -f "$1" ]; then
  mkdir -p "$target/test-classes"
  unzip -q -o "$1" 'fonts/*' -d "$target/test-classes"
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.fennotro
PROPS
