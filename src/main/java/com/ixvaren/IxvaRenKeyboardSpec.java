package com.ixvaren;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Package-private layer that adds no members; IxvaRenKeyboardModule extends it instead of the spec.
 */
abstract class IxvaRenKeyboardSpec extends NativeIxvaRenKeyboardSpec {
  public IxvaRenKeyboardSpec(ReactApplicationContext context) {
    super(context);
  }
}
