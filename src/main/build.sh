#!/bin/bash
# Runs in Maven's generate-sources phase: aapt makes R and the resource table, gcc builds the
# native libraries and the game-server stand-in's table, and Robolectric gets its test config.
# Arguments: java.home, the local repository.
set -e
cd "$(dirname "$0")/../.."
JAVA_HOME_DIR=$1 REPO=$2 T=target
mkdir -p $T/generated-sources/r $T/native $T/test-classes/com/android/tools
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
for lib in mj16 ddzjni cddjni; do
  gcc -shared -fPIC -O2 -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
    -o $T/native/lib$lib.so src/main/jni/$lib.c
done
gcc -O2 -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" -o $T/native/mj16table stubs/standin/mj16table.c
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=net.melsalia.mj16
P
# Robolectric brings androidx.test:monitor as an AAR, which Maven leaves off the class path.
for aar in "$REPO"/androidx/test/monitor/*/monitor-*.aar; do
  [ -f "$aar" ] && unzip -qo "$aar" classes.jar -d $T && unzip -qo $T/classes.jar -d $T/test-classes -x 'META-INF/*'
done
exit 0
