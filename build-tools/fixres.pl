# Rewrites library res that Debian's aapt (API 29 framework) rejects. Run: perl -0777 -pi fixres.pl FILES
BEGIN { for (glob "target/aarx/*/res/values/*.xml") { open my $h, '<', $_; local $/; my $s = <$h>; $::m{$1} = $2 while $s =~ m{<macro name="([^"]+)">(.*?)</macro>}gs } }
s{\s*<macro name="[^"]+">.*?</macro>}{}gs;
1 while s{\@macro/([\w.]+)}{$::m{$1}}g;
s{<id name=("[^"]+")\s*/>}{<item type="id" name=$1/>}g;
s{(<attr\b[^>]*name="android:[^"]*"[^>]*>)}{(my $t = $1) =~ s/\s+format="[^"]*"//; $t}ge;
s{<dimen name=("[^"]+")>([^<]*%)</dimen>}{<item type="dimen" name=$1>$2</item>}g;
s{\s*<attr name="android:lStar"\s*/>}{}g;
s{"\@id/}{"\@+id/}g if $ARGV =~ m{/layout[^/]*/[^/]+$};
