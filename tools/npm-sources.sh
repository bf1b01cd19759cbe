#!/usr/bin/env bash
# Build step (generate-sources): npm-sources.sh MODULE_DIR
# Installs the Java sources of the React Native libraries that the app registers itself, from their npm
# packages: @uiw/react-native-alipay 5.0.2 (com.uiwjs.alipay.RNAlipayModule, built against
# com.alipay.sdk:alipaysdk-android from the POM) -> target/generated-sources/npm.
# The tarball is fetched once with `npm pack` (npm's cache serves later and offline builds).
set -euo pipefail
m=$1; t=$m/target
pkg=@uiw/react-native-alipay@5.0.2
tgz=$t/npm/uiw-react-native-alipay-5.0.2.tgz
out=$t/generated-sources/npm
if [ ! -f "$tgz" ]; then
  command -v npm >/dev/null || { echo "npm missing: apt-get install -y npm" >&2; exit 1; }
  mkdir -p "$t/npm"
  (cd "$t/npm" && npm pack --prefer-offline --silent "$pkg" >/dev/null)
fi
if [ ! -f "$out/com/uiwjs/alipay/RNAlipayModule.java" ] || [ "$tgz" -nt "$out/com/uiwjs/alipay/RNAlipayModule.java" ]; then
  rm -rf "$out" "$t/npm/package"; mkdir -p "$out/com/uiwjs/alipay"
  tar -xzf "$tgz" -C "$t/npm" package/android/src/main/java/com/uiwjs/RNAlipayModule.java
  # the file declares package com.uiwjs.alipay; put it where that package lives
  mv "$t/npm/package/android/src/main/java/com/uiwjs/RNAlipayModule.java" "$out/com/uiwjs/alipay/"
  touch "$out/com/uiwjs/alipay/RNAlipayModule.java"
fi
