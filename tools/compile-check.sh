#!/bin/bash
# Helper for development: aapt + javac over the whole tree into a private temp dir; prints errors.
B=/work/main; O=$(mktemp -d /tmp/cc.XXXX)
mkdir -p $O/gen $O/out
RES=(); PKGS=()
for d in $B/target/aar-x/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m -J $O/gen -M $B/src/main/AndroidManifest.xml -S $B/src/main/res "${RES[@]}" --auto-add-overlay --extra-packages "$EXTRA" -I /usr/share/android-framework-res/framework-res.apk 2>&1 | head -50
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -source 8 -target 8 -d $O/out -cp "$B/target/classes:$(cat $B/target/cp.txt)" \
  $(find $B/src/main/java $B/stubs/java $O/gen -name '*.java') 2>&1 | grep -v "^warning\|^Note:" 
rm -rf $O
