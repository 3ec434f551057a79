#!/usr/bin/env bash
# Generate-sources step of the Maven build: unpacks the AARs, compiles the resources with Debian's
# aapt into the R classes and target/resources.ap_, puts the AARs' classes into target/classes,
# writes Robolectric's test_config.properties and makes the web service stand-in's certificate.
set -euo pipefail
pass="$1"
t=target
rm -rf $t/aar $t/aapt-res $t/generated-sources/r
mkdir -p $t/aar $t/aapt-res $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res -S stubs/res)
pkgs=(com.pes.androidmaterialcolorpickerdialog)
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d $t/aar/$n
  unzip -qo $t/aar/$n/classes.jar -d $t/classes -x 'META-INF/*' 2>/dev/null || true
  for j in $t/aar/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d $t/aar/$n/res ] && [ -n "$(ls -A $t/aar/$n/res)" ]; then
    cp -r $t/aar/$n/res $t/aapt-res/$n
    find $t/aapt-res/$n -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find $t/aapt-res/$n -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S $t/aapt-res/$n)
  fi
  if [ -s $t/aar/$n/R.txt ]; then
    p=$(grep -o 'package="[^"]*"' $t/aar/$n/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    [ -f "src/main/java/${p//.//}/R.java" ] || pkgs+=("$p")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package pt.obbetec.GoFast \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
unzip -qo $t/test-aars/monitor.aar classes.jar -d $t/test-aars && mv -f $t/test-aars/classes.jar $t/test-aars/monitor.jar
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=pt.obbetec.GoFast
P
# The stand-in's certificate for the hosts that stubs/hosts maps to this machine; also the trust store.
if [ ! -f $t/stubs.p12 ]; then
  hosts=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' stubs/hosts)
  keytool -genkeypair -keystore $t/stubs.p12 -storetype PKCS12 -storepass "$pass" -keypass "$pass" \
    -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=gofast.example -ext "SAN=${hosts%,}" >/dev/null 2>&1
fi
