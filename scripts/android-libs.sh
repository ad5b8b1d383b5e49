#!/usr/bin/env bash
# Build step of pom.xml (generate-sources): unpacks the AARs that Maven copied to target/aar,
# mends their resources where Debian's aapt (Android 10) refuses them, links the app's
# resources with theirs into target/resources.ap_, writes the app's R and one R per library
# package, and points Robolectric at the manifest and the resource apk.
# Usage: android-libs.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
framework=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
libs=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$libs" "$target/classes"

# 1. Classes (with META-INF/*.kotlin_module, which Kotlin's top-level functions need) and resources.
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$libs/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    res=$dir/res
    # Resources newer than API 29, which aapt's framework-res.apk cannot resolve.
    rm -rf "$res"/*-v31 "$res"/*-v34
    # <id name> tags: aapt knows only <item type="id">.
    find "$res" -name '*.xml' -exec perl -0pi -e 's{<id name="([^"]+)"\s*(/>|></id>)}{<item type="id" name="$1"/>}g' {} +
    # format= on android: attributes inside a styleable.
    find "$res" -name '*.xml' -exec perl -pi -e 's{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g; s{<attr format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g' {} +
    # android:lStar (API 31): the styleable slot becomes the private attribute lStarCompat.
    find "$res" -name '*.xml' -exec perl -pi -e 's{<attr name="android:lStar"\s*/>}{<attr name="lStarCompat" format="float"/>}g' {} +
    # Percentages as dimensions: aapt takes them as fractions.
    for frac in $(grep -rhoE '<dimen name="[^"]+">[0-9.]+%</dimen>' "$res" | sed -E 's/<dimen name="([^"]+)".*/\1/' || true); do
      find "$res" -name '*.xml' -exec perl -pi -e "s{<dimen name=\"$frac\">([0-9.]+%)</dimen>}{<item name=\"$frac\" type=\"fraction\">\$1</item>}g; s{\@dimen/$frac\b}{\@fraction/$frac}g" {} +
    done
    # <macro>: inline each value where it is referenced.
    if grep -rq '<macro' "$res"; then
      perl -e '
        my %m; my @files = @ARGV;
        for my $f (@files) { open my $h, "<", $f; local $/; my $t = <$h>;
          while ($t =~ m{<macro name="([^"]+)">\s*(.*?)\s*</macro>}gs) { $m{$1} = $2 } }
        for my $f (@files) { open my $h, "<", $f; local $/; my $t = <$h>; close $h;
          my $o = $t;
          $t =~ s{\s*<macro name="[^"]+">.*?</macro>}{}gs;
          for (1..3) { $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
          if ($t ne $o) { open $h, ">", $f; print $h $t } }' $(grep -rl -e '<macro' -e '@macro/' "$res")
    fi
    # Forward @id references in layouts: declare every id the library's layouts and values name.
    ids=$(grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$res" | sed 's|.*/||' | sort -u || true)
    if [ -n "$ids" ]; then
      mkdir -p "$res/values"
      { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
        for id in $ids; do echo "    <item type=\"id\" name=\"$id\"/>"; done
        echo '</resources>'; } > "$res/values/forward_ids.xml"
    fi
  fi
  touch "$dir/.done"
done

for aar in "$target"/test-aar/*.aar; do
  mkdir -p "$target/test-classes"
  unzip -p "$aar" classes.jar > "$target/test-aar/classes.jar"
  unzip -qo "$target/test-aar/classes.jar" -d "$target/test-classes"
done

# 2. The app's resources first (they win), then the libraries'.
resdirs=(-S "$base/src/main/res")
for dir in "$libs"/*/; do
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
rm -rf "$gen" && mkdir -p "$gen" "$target/r-txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" -I "$framework" \
  -F "$target/resources.ap_" -J "$gen" --output-text-symbols "$target/r-txt"

# 3. One R per library package, from its R.txt with the final ids of the app's R.txt.
for dir in "$libs"/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(perl -ne 'if (/package="([^"]+)"/) { print $1; exit }' "$dir/AndroidManifest.xml")
  [ -z "$pkg" ] || [ "$pkg" = com.priletia.status ] && continue
  out=$gen/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  perl -e '
    my ($pkg, $app, $lib) = @ARGV; my %v;
    open my $a, "<", $app; while (<$a>) { chomp; my ($k, $t, $n, $val) = split / /, $_, 4; $v{"$t $n"} = [$k, $val] }
    my %types;
    open my $l, "<", $lib; while (<$l>) { chomp; my ($k, $t, $n) = split / /, $_, 4;
      my $e = $v{"$t $n"};
      if (!$e && $n =~ /_android_lStar$/) { (my $alt = $n) =~ s/_android_lStar$/_lStarCompat/; $e = $v{"$t $alt"} }
      next unless $e;
      push @{$types{$t}}, "        public static final $e->[0] $n = $e->[1];\n" }
    print "package $pkg;\n\npublic final class R {\n";
    for my $t (sort keys %types) { print "    public static final class $t {\n", @{$types{$t}}, "    }\n" }
    print "}\n";' "$pkg" "$target/r-txt/R.txt" "$dir/R.txt" > "$out"
done

# 4. Robolectric reads these from the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.priletia.status
EOF
