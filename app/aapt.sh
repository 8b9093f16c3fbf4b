#!/usr/bin/env bash
# Makes R (for the app's package, the library packages that aars/ lists and the app's own resource
# packages below) and the resource package that Robolectric reads, with Debian's aapt.
# $1: the framework resources to compile against.
set -euo pipefail
app="$(cd "$(dirname "$0")" && pwd)"
root="$(dirname "$app")"
target="$app/target"
out="$target/generated-sources/aapt"
# Packages of the app's own code that read resources through an R of their own.
own_packages="app:app.attrs:app.core:app.ids:app.remoteconfig:app.resources:app.resources2:app.resources3:app.savedstate:app.ui.gesture:attrs:guestselector:com.bravatec.android.lib.android:com.bravatec.android.lib.design_system:com.bravatec.android.lib.oauth:com.lansano.otpublishers.headless:com.salesforce.marketingcloud.pushfeature:core:coreui:design:designsystem:gallery:guestlist:inbox:net.wellavik.planner.features.widgets:onboarding:res:resources:reviews2:settingsui:ss0"
rm -rf "$out"
mkdir -p "$out" "$target/test-classes/com/android/tools"
libs=()
while read -r dir; do libs+=(-S "$dir"); done < "$root/aars/target/res-dirs.txt"
packages="$(paste -sd: "$root/aars/target/packages.txt")${own_packages:+:$own_packages}"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${libs[@]}" \
  -I "$1" -J "$out" --extra-packages "$packages" -F "$target/resources.ap_" \
  $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets")
# The framework here has no android:lStar (unpack.sh drops it), so the R classes lack the index
# that androidx.core reads colour state lists with; it is given the index of app:lStar, the
# attribute androidx.core reads in its place.
grep -rl 'ColorStateListItem_lStar = ' "$out" | xargs -r sed -i \
  's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
PROPS
