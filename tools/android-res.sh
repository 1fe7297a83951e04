#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, links the Android resources
# with Debian's aapt2 against framework-res.apk (API 29), writes the library R classes, and checks that
# the resource table gives every name of the committed R.java files the id they hold.
# Usage: android-res.sh <build dir>   (reads <build dir>/aars.txt, written by dependency:build-classpath)
set -euo pipefail
T="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.dallatro.easysetnew
# Packages whose R class is committed: their ids are pinned, not generated.
COMMITTED_R="src/main/java/com/dallatro/easysetnew/R.java src/main/java/androidx/cardview/R.java src/main/java/androidx/recyclerview/R.java"

mkdir -p "$T/aars" "$T/classes" "$T/res-flat"
cd "$BASE"

# 1. Unpack each AAR once; its classes.jar and libs/*.jar go into target/classes.
libs=()
for aar in $(tr ':' '\n' < "$T/aars.txt"); do
  name=$(basename "$aar" .aar)
  d="$T/aars/$name"
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # framework-res.apk is API 29: resources qualified for API 30 and later cannot link against it.
    rm -rf "$d"/res/*-v3[0-9]*
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # META-INF keeps the *.kotlin_module files that Kotlin needs to find top-level functions.
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
    done
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ ! -f "$T/res-flat/$name.zip" ]; then
      aapt2 compile --dir "$d/res" -o "$T/res-flat/$name.zip"
    fi
    libs+=("$name")
  fi
done

# 2. The app's resources, linked last so that they override the libraries'.
rm -f "$T/res-flat/app.zip"
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"

# Stable ids from the committed R classes (style names use dots in the table).
python3 - "$T/stable-ids.txt" $COMMITTED_R <<'EOF'
import re, sys
out = open(sys.argv[1], "w")
for path in sys.argv[2:]:
    cls = None
    for line in open(path):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            cls = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
        if m and cls not in (None, "styleable"):
            name = m.group(1).replace("_", ".") if cls == "style" else m.group(1)
            out.write("com.dallatro.easysetnew:%s/%s = 0x%08x\n" % (cls, name, int(m.group(2), 0) & 0xffffffff))
EOF

extra=()
for name in "${libs[@]}"; do
  d="$T/aars/$name"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case " $pkg " in " androidx.cardview "|" androidx.recyclerview "|" $APP_PKG ") continue ;; esac
  [ -s "$d/R.txt" ] && extra+=("$pkg")
done
overlays=()
for name in "${libs[@]}"; do overlays+=(-R "$T/res-flat/$name.zip"); done

rm -rf "$T/r-gen"; mkdir -p "$T/r-gen"
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R "$T/res-flat/app.zip" \
  --stable-ids "$T/stable-ids.txt" --java "$T/r-gen" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -0 wav --min-sdk-version 24

# 3. Every committed id must be what the table gives.
python3 - "$T/r-gen/com/dallatro/easysetnew/R.java" $COMMITTED_R <<'EOF'
import re, sys
def ids(path):
    res, cls = {}, None
    for line in open(path):
        m = re.match(r"\s*public static (final )?class (\w+)", line)
        if m:
            cls = m.group(2)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+);", line)
        if m:
            res[(cls, m.group(1))] = int(m.group(2), 0) & 0xffffffff
    return res
table = ids(sys.argv[1])
bad = []
for path in sys.argv[2:]:
    for key, val in ids(path).items():
        if table.get(key) != val:
            bad.append("%s %s.%s: committed 0x%08x, table %s" % (path, key[0], key[1], val,
                       "missing" if key not in table else "0x%08x" % table[key]))
if bad:
    print("\n".join(bad[:50]))
    sys.exit("android-res: %d committed ids differ from the resource table" % len(bad))
EOF

# 4. The library R classes (the app's own and the committed ones are compiled from src/main/java).
rm -rf "$T/r-gen/com/dallatro/easysetnew" "$T/r-gen/androidx/cardview" "$T/r-gen/androidx/recyclerview"
sum=$(cat $(find "$T/r-gen" -name R.java | sort) | md5sum | cut -d' ' -f1)
if [ "$(cat "$T/r-gen.md5" 2>/dev/null)" != "$sum" ]; then
  javac -nowarn -d "$T/classes" $(find "$T/r-gen" -name R.java)
  echo "$sum" > "$T/r-gen.md5"
fi
