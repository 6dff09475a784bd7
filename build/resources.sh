#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (classes into target/classes), then has Debian's aapt
# compile src/main/res with the AARs' res into every R class the sources import and the resource apk
# that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R classes of the app's own modules, all built from src/main/res
OWN=oms.mmc.fortunetelling.fate.year_2021.mll:oms.mmc.mailingling.lia_base:oms.mmc:com.talvavan.pay:com.velviria.talvavan.login:com.velviria.core.share:com.velviria.core.launch:com.velviria.core.action:mmc.image
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
extra=$OWN
resargs=()
for aar in $T/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1 wants <item type="id"> where AARs write <id>
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resargs+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$extra"
# the handwritten R of talvavan_database stays the only one of its package
rm -f $T/generated-sources/r/com/velviria/talvavan/plugin/talvavan_database/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.velviria.mll2021go
PROPS
