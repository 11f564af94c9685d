#!/bin/bash
# Unpacks the AARs that Maven copied, patches their res for Debian's aapt, generates R classes and the resource apk.
set -euo pipefail
T=target; A=$T/aar; X=$T/aarx; R=$T/generated-sources/r
if [ "${1:-}" = clean ]; then rm -rf $A $X $R $T/res.apk; exit; fi
mkdir -p $T/classes $T/test-classes $R
pk=(); S=(); M=()
for f in $A/*/*.aar; do
  s=${f%/*}; s=${s##*/}; d=$X/$(basename $f .aar)
  mkdir -p $d; unzip -qqo $f -d $d classes.jar 'libs/*' R.txt AndroidManifest.xml 'res/*' 2>/dev/null || [ $? = 11 ]
  o=$T/classes; [ $s = test ] && o=$T/test-classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qqo $j -d $o; done
  [ $s = test ] || [ ! -s $d/R.txt ] && continue
  pk+=($(perl -ne 'print $1 if /package="([^"]+)"/' $d/AndroidManifest.xml))
  for r in $d/res/*-v[0-9]*; do [[ $r =~ -v([0-9]+) ]] && ((BASH_REMATCH[1] >= 30)) && rm -rf $r; done
  [ -d $d/res ] && case $d in */com.google.android.material.*) M=(-S $d/res);; *) S+=(-S $d/res);; esac
done
mkdir -p $X/app; cp -r src/main/res $X/app
find $X -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0777 -pi build-tools/fixres.pl
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${M[@]}" "${S[@]}" -S $X/app/res \
  -I /usr/share/android-framework-res/framework-res.apk -J $R --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $T/res.apk
find $R -name R.java -print0 | xargs -0 perl -0777 -pi -e 's{\s*/\*.*?\*/}{}gs;
  s{(int ColorStateListItem_lStar = (\d+);)}{$1 public static final int ColorStateListItem_android_lStar = $2;}'
