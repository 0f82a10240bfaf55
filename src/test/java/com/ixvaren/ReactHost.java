package com.ixvaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Plays React Native's host under Robolectric, where its native libraries and JavaScript side
 * don't load: the bridge's React context with an active JavaScript side that records device
 * events, the module that IxvaRenKeyboardPackage creates, activities whose content is the editor's
 * WebView, the page's answers to scripts, and the window manager's insets.
 */
public class ReactHost {
  public final List<Object> events = new ArrayList<>();
  public boolean active = true;
  public final BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication()) {
    @Override
    public boolean hasActiveReactInstance() {
      return active;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
      return type.cast((DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> events.add(name + " " + data));
    }
  };
  public final IxvaRenKeyboardModule module = (IxvaRenKeyboardModule) new IxvaRenKeyboardPackage()
    .createNativeModules(context).stream().filter(m -> m.getName().equals("IxvaRenKeyboard")).findFirst().orElseThrow();
  public Activity activity;
  public WebView webView;

  /**
   * Starts an activity whose content is the editor, gives its window focus, a status bar of 96 px,
   * a navigation bar of 126 px and a hidden IME, and resumes the host with it.
   */
  public void resume() {
    // A device's user types in touch mode, in an app that targets a current SDK (Robolectric's
    // default of 24 gives focus to any view that appears).
    RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    webView = new Editor(activity);
    activity.setContentView(webView);
    idle();
    ((ShadowViewRootImpl) Shadow.extract(decorView().getViewRootImpl())).callWindowFocusChanged(true);
    setIme(0);
    // The first bars change the window's layout, which is laid out again on the next pass.
    decorView().requestLayout();
    setIme(0);
    context.onHostResume(activity);
    idle();
  }

  public View decorView() {
    return activity.getWindow().getDecorView();
  }

  /**
   * Calls a bridge method as JavaScript would, has the page answer a script that the call sent,
   * and returns what the promise resolved, or the rejection's map.
   */
  public Object call(Consumer<Promise> method) {
    Object[] result = {"unsettled"};
    ValueCallback<String> earlier = webView != null ? shadowOf(webView).getLastEvaluatedJavascriptCallback() : null;
    method.accept(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args[0]));
    idle();
    var callback = webView != null ? shadowOf(webView).getLastEvaluatedJavascriptCallback() : null;
    if (callback != earlier) {
      callback.onReceiveValue("true");
      idle();
    }
    return result[0];
  }

  /**
   * Sets the IME's height in px, with the bars, as the window manager would; 0 hides the IME. A
   * window that is laid out again takes Robolectric's own insets, so that is done first.
   */
  public void setIme(int ime) {
    idle();
    int width = decorView().getWidth();
    int height = decorView().getHeight();
    var controller = decorView().getViewRootImpl().getInsetsController();
    var state = new InsetsState(controller.getState(), true);
    int status = WindowInsets.Type.statusBars();
    int navigation = WindowInsets.Type.navigationBars();
    state.getOrCreateSource(InsetsSource.createId(null, 0, status), status).setFrame(0, 0, width, 96);
    state.getOrCreateSource(InsetsSource.createId(null, 0, navigation), navigation).setFrame(0, height - 126, width, height);
    state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime()).setFrame(0, height - ime, width, height).setVisible(ime > 0);
    controller.onStateChanged(state);
    idle();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Robolectric's WebView neither measures, places nor focuses itself; a real one fills its parent
   * and takes focus, in touch mode too.
   */
  static class Editor extends WebView {
    Editor(Context context) {
      super(context);
      setFocusableInTouchMode(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
      return new PrivateAccess().super_requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View findFocus() {
      return isFocused() ? this : null;
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
      return new PrivateAccess().super_setFrame(left, top, right, bottom);
    }
  }
}
