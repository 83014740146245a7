#!/bin/sh
# Run by Maven: unpacks the AARs in target/aar onto the class path and builds the resources with aapt.
set -e
t=$PWD/target
res="-S src/main/res"
pk=
for a in $t/aar/*.aar; do
	d=${a%.aar}
	unzip -qo $a -d $d
	case $d in *androidx.test*) c=$t/test-classes ;; *) c=$t/classes ;; esac
	unzip -qo $d/classes.jar -d $c
	if [ -d $d/res ]; then
		res="$res -S $d/res"
		pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
	fi
done
mkdir -p $t/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
	$res --extra-packages ${pk#:} -J $t/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.veldadex.scanner\n' \
	$PWD/src/main/AndroidManifest.xml $t/resources.ap_ > $t/test-classes/com/android/tools/test_config.properties
