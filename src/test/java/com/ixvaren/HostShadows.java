package com.ixvaren;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that a JVM lacks, registered in robolectric.properties: React Native's maps are
 * native, so they are Java-only here, and the input method serves the view it was last asked to
 * show the keyboard for. An activity's focus is its window's, as on a device.
 */
public class HostShadows {
  @Implements(Activity.class)
  public static class ActivityShadow extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
      return activity.getWindow().getCurrentFocus();
    }
  }

  @Implements(Arguments.class)
  public static class ArgumentsShadow {
    @Implementation
    protected static WritableMap createMap() {
      return new JavaOnlyMap();
    }
  }

  /**
   * PromiseImpl puts a rejection's code and message into a native map.
   */
  @Implements(PromiseImpl.class)
  public static class PromiseImplShadow {
    @RealObject
    private PromiseImpl promise;

    @Implementation
    protected void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
      Callback reject = ReflectionHelpers.getField(promise, "mReject");
      reject.invoke(JavaOnlyMap.of("code", code, "message", message));
    }
  }

  @Implements(InputMethodManager.class)
  public static class InputMethodManagerShadow extends ShadowInputMethodManager {
    private View served;

    @Implementation
    @Override
    protected boolean showSoftInput(View view, int flags) {
      served = view;
      return super.showSoftInput(view, flags);
    }

    @Implementation
    @Override
    protected boolean isActive(View view) {
      return view == served;
    }
  }
}
