package com.ixvaren;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/**
 * Bridge contract for the IxvaRenKeyboard module. Every method returns nothing, so results reach
 * JavaScript only through the promise it receives.
 */
public abstract class NativeIxvaRenKeyboardSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript looks the module up by this name, and IxvaRenKeyboardModule repeats the same string.
   */
  public static final String NAME = "IxvaRenKeyboard";

  public NativeIxvaRenKeyboardSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void getNavigationBarInset(Promise promise);

  @ReactMethod
  public abstract void getStatusBarHeight(Promise promise);

  @ReactMethod
  public abstract void isSystemKeyboardVisible(Promise promise);

  @ReactMethod
  public abstract void setSystemKeyboardSuppressed(boolean suppressed, Promise promise);

  @ReactMethod
  public abstract void setWindowOverlayMode(boolean enabled, Promise promise);

  @ReactMethod
  public abstract void showSystemKeyboard(Promise promise);
}
