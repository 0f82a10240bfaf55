/*
 * Native keyboard module for a React Native app whose editor runs inside a WebView. Each bridge
 * method hops to the UI thread and answers only through its promise. From the constructor and
 * every resume, `observeWindow` attaches focus and layout listeners to the current activity's
 * decor view. From API 30, the layout listener emits `keyboardDidShow` when the IME height
 * changes. The focus listener arms a short-lived pre-draw hook that gives focus back to a web view
 * that lost it while collapsed. Suppression injects page script to switch the editor's input mode,
 * overlay mode swaps the window's soft input adjust mode, and `invalidate` or host destroy
 * detaches the listeners and undoes the window change.
 */
package com.ixvaren;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;

public class IxvaRenKeyboardModule extends IxvaRenKeyboardSpec implements LifecycleEventListener {
  public static final String NAME = "IxvaRenKeyboard";

  /**
   * How long, in milliseconds, a focus request stays armed while web focus is
   * collapsed.
   */
  private static final long COLLAPSED_FOCUS_TIMEOUT_MS = 1000;

  /**
   * The three listeners are built once and kept so that the very same instances can later be
   * passed to the remove calls; a fresh lambda would not match the registered one.
   */
  private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
  private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  private final ViewTreeObserver.OnPreDrawListener refocusListener;
  /**
   * Window whose soft input mode was switched, paired with `savedSoftInputMode`; both are set
   * together in `applyOverlayMode` and cleared together in `restoreSoftInputMode`.
   */
  private WeakReference<Window> overlayWindow;
  private WeakReference<View> observedDecorView;
  /**
   * Web view awaiting refocus and the uptime at which the request was armed;
   * `restoreCollapsedFocus` compares the two against the timeout.
   */
  private WeakReference<WebView> collapsedFocus;
  private long collapsedAt;
  /**
   * Web view whose editor was last given input mode none, so that a later call can undo it there.
   */
  private WeakReference<WebView> suppressedWebView;
  private Integer savedSoftInputMode;
  /**
   * `Integer.MIN_VALUE` means no shown IME has been measured yet, which `checkImeHeight` uses to
   * skip emitting on the first measurement.
   */
  private int imeHeight = Integer.MIN_VALUE;

  public IxvaRenKeyboardModule(ReactApplicationContext reactContext) {
    super(reactContext);
    focusListener = (oldFocus, newFocus) -> onGlobalFocusChanged(oldFocus, newFocus);
    layoutListener = () -> checkImeHeight();
    refocusListener = this::runRestoreCollapsedFocus;

    // No activity may exist yet at construction, in which case `observeWindow` returns early and
    // `onHostResume` attaches the listeners later.
    reactContext.addLifecycleEventListener(this);
    UiThreadUtil.runOnUiThread(this::observeWindow);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @Override
  public void getStatusBarHeight(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      var activity = getReactApplicationContext().getCurrentActivity();
      var decorView = activity != null ? activity.getWindow().getDecorView() : null;
      var insets = decorView != null ? ViewCompat.getRootWindowInsets(decorView) : null;
      if (insets == null) {
        promise.reject("E_NO_WINDOW", "The activity window is not attached");
        return;
      }

      // The top inset covers whichever of the status bar and the display cutout reaches lower, and
      // is converted to dp; for example, 96 px at density 3.0 resolves 32.0.
      int topInset = insets.getInsets(
        WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout()
      ).top;
      promise.resolve((double) topInset / decorView.getResources().getDisplayMetrics().density);
    });
  }

  @ReactMethod
  @Override
  public void getNavigationBarInset(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      var activity = getReactApplicationContext().getCurrentActivity();
      // Resolves 0 rather than rejecting when there is no activity.
      promise.resolve(activity != null ? navigationBarInset(activity.getWindow()) : 0d);
    });
  }

  @ReactMethod
  @Override
  public void isSystemKeyboardVisible(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      var activity = getReactApplicationContext().getCurrentActivity();
      promise.resolve(activity != null && isImeVisible(activity.getWindow().getDecorView()));
    });
  }

  @ReactMethod
  @Override
  public void showSystemKeyboard(Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      var webView = focusedWebView();
      // Resolves false when no focused web view with window focus exists; otherwise it resolves
      // the input method manager's answer.
      promise.resolve(webView != null && showSoftInput(webView));
    });
  }

  @ReactMethod
  @Override
  public void setSystemKeyboardSuppressed(boolean suppressed, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      if (suppressed) {
        suppress(promise);
      } else {
        restore(promise);
      }
    });
  }

  @ReactMethod
  @Override
  public void setWindowOverlayMode(boolean enabled, Promise promise) {
    UiThreadUtil.runOnUiThread(() -> {
      if (enabled) {
        promise.resolve(applyOverlayMode());
      } else {
        restoreSoftInputMode();
        promise.resolve(true);
      }
    });
  }

  @Override
  public void invalidate() {
    // Unregisters from lifecycle events before teardown so a late resume cannot re-attach the
    // listeners.
    getReactApplicationContext().removeLifecycleEventListener(this);
    UiThreadUtil.runOnUiThread(this::resetAndStopObserving);
    super.invalidate();
  }

  @Override
  public void onHostResume() {
    UiThreadUtil.runOnUiThread(this::observeWindow);
  }

  @Override
  public void onHostPause() {
  }

  @Override
  public void onHostDestroy() {
    UiThreadUtil.runOnUiThread(this::resetAndStopObserving);
  }

  /**
   * Switches the current activity window to adjustNothing. The previous mode is
   * kept so that restoreSoftInputMode can put it back.
   */
  private boolean applyOverlayMode() {
    // Below API 30 the mode is never changed and false is resolved.
    if (!isAtLeastR()) {
      return false;
    }

    var activity = getReactApplicationContext().getCurrentActivity();
    if (activity == null) {
      return false;
    }

    var window = activity.getWindow();
    // When the same window is already switched, the call returns true without saving again, so the
    // stored mode is never overwritten with adjustNothing.
    if ((overlayWindow != null ? overlayWindow.get() : null) == window) {
      return true;
    }

    // A different window switched earlier gets its mode back before this one is considered.
    restoreSoftInputMode();
    // Only a window that has input focus is switched.
    if (!window.getDecorView().hasWindowFocus()) {
      return false;
    }

    int saved = window.getAttributes().softInputMode;
    savedSoftInputMode = saved;
    overlayWindow = new WeakReference<>(window);

    // Only the adjust bits are replaced; the state bits of the saved mode are kept.
    int state = saved & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
    window.setSoftInputMode(state | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    return true;
  }

  private void resetAndStopObserving() {
    // Listeners are removed first, then the window mode and suppression record are cleared.
    stopObservingWindow();
    reset();
  }

  /**
   * Runs on every pre-draw pass while a collapsed focus is armed; never cancels
   * the draw.
   */
  private boolean runRestoreCollapsedFocus() {
    // Returning true lets every draw go ahead.
    restoreCollapsedFocus();
    return true;
  }

  private void observeWindow() {
    var activity = getReactApplicationContext().getCurrentActivity();
    var decorView = activity != null ? activity.getWindow().getDecorView() : null;
    var observed = observedDecorView != null ? observedDecorView.get() : null;
    // Returning when the decor view is unchanged keeps a resume from registering the listeners
    // twice.
    if (decorView == null || decorView == observed) {
      return;
    }

    stopObservingWindow();
    var observer = decorView.getViewTreeObserver();
    observer.addOnGlobalFocusChangeListener(focusListener);
    observedDecorView = new WeakReference<>(decorView);
    // The layout listener exists only for IME height tracking, which relies on API 30 insets.
    if (isAtLeastR()) {
      observer.addOnGlobalLayoutListener(layoutListener);
    }
  }

  private void stopObservingWindow() {
    var decorView = observedDecorView != null ? observedDecorView.get() : null;
    if (decorView != null) {
      var observer = decorView.getViewTreeObserver();
      observer.removeOnGlobalLayoutListener(layoutListener);
      observer.removeOnGlobalFocusChangeListener(focusListener);
      observer.removeOnPreDrawListener(refocusListener);
    }

    // Dropping the decor view also drops any armed refocus and the measured IME height, since both
    // belong to the old window.
    observedDecorView = null;
    collapsedFocus = null;
    imeHeight = Integer.MIN_VALUE;
  }

  /**
   * Emits {@code keyboardDidShow} when the height of a shown IME changes to a
   * new positive value. A hidden IME resets the tracked height; a drop to zero
   * is not emitted.
   */
  private void checkImeHeight() {
    var decorView = observedDecorView != null ? observedDecorView.get() : null;
    var compat = decorView != null ? ViewCompat.getRootWindowInsets(decorView) : null;
    // A hidden IME or missing insets resets the sentinel, so the next shown keyboard starts over
    // without an event.
    if (compat == null || !compat.isVisible(WindowInsetsCompat.Type.ime())) {
      imeHeight = Integer.MIN_VALUE;
      return;
    }

    var ime = compat.getInsets(WindowInsetsCompat.Type.ime());
    var bars = compat.getInsets(WindowInsetsCompat.Type.systemBars());
    // The bottom system bar is subtracted so that only the keyboard itself counts; for example,
    // 900 − 126 gives 774 px.
    int height = ime.bottom - bars.bottom;
    int previous = imeHeight;
    // A non-positive height keeps the last known value, or 0 on the first measurement, so a
    // transient zero does not lose the height.
    imeHeight = height > 0 ? height : (previous == Integer.MIN_VALUE ? 0 : previous);

    // Emits only for a known previous value changing to a different positive one: MIN_VALUE → 774
    // is silent, then 774 → 820 emits.
    if (previous == Integer.MIN_VALUE || height <= 0 || previous == height) {
      return;
    }

    var reactContext = getReactApplicationContext();
    // Skipped when no React instance can receive the event.
    if (!reactContext.hasActiveReactInstance()) {
      return;
    }

    float density = decorView.getResources().getDisplayMetrics().density;
    int[] location = new int[2];
    decorView.getLocationOnScreen(location);

    var endCoordinates = Arguments.createMap();
    endCoordinates.putDouble("height", height / density);
    endCoordinates.putDouble("screenX", 0);
    // Top edge of the keyboard on screen in dp; for a decor view at y 0 with height 2400 and
    // `ime.bottom` 900 at density 2.625, this is 1500 / 2.625 ≈ 571.4.
    endCoordinates.putDouble("screenY", (location[1] + decorView.getHeight() - ime.bottom) / density);
    endCoordinates.putDouble("width", decorView.getWidth() / density);

    var event = Arguments.createMap();
    event.putMap("endCoordinates", endCoordinates);
    event.putDouble("duration", 0);
    event.putString("easing", "keyboard");

    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("keyboardDidShow", event);
  }

  private void onGlobalFocusChanged(View oldFocus, View newFocus) {
    // Focus landing on a text editor or anywhere inside a web view cancels any pending refocus.
    if (newFocus != null && (newFocus.onCheckIsTextEditor() || enclosingWebView(newFocus) != null)) {
      setCollapsedFocus(null);
      return;
    }

    // An already armed request stays as it is.
    if (collapsedFocus != null && collapsedFocus.get() != null) {
      return;
    }

    WebView target;
    // If old focus was inside a web view, only that view is checked; otherwise, including when old
    // focus is null, the whole decor tree is searched.
    var oldWebView = enclosingWebView(oldFocus);
    if (oldWebView != null) {
      // Arm only for a collapsed web view that the IME is still serving.
      if (isCollapsed(oldWebView) && inputMethodManager().isActive(oldWebView)) {
        target = oldWebView;
      } else {
        target = null;
      }
    } else {
      var decorView = observedDecorView != null ? observedDecorView.get() : null;
      target = findCollapsedServedWebView(decorView);
    }

    if (target != null) {
      setCollapsedFocus(target);
    }
  }

  /**
   * Finds a collapsed web view in the given view tree that the IME is currently
   * serving.
   */
  private WebView findCollapsedServedWebView(View view) {
    // Depth-first search in child order that returns the first match.
    if (view instanceof WebView webView) {
      return isCollapsed(webView) && inputMethodManager().isActive(webView) ? webView : null;
    }
    if (!(view instanceof ViewGroup group)) {
      return null;
    }

    for (int index = 0; index < group.getChildCount(); index += 1) {
      var nested = findCollapsedServedWebView(group.getChildAt(index));
      if (nested != null) {
        return nested;
      }
    }
    return null;
  }

  private void setCollapsedFocus(WebView webView) {
    var decorView = observedDecorView != null ? observedDecorView.get() : null;
    if (decorView != null) {
      var observer = decorView.getViewTreeObserver();
      // Removing before adding keeps the pre-draw listener registered at most once; a null
      // argument only removes it.
      observer.removeOnPreDrawListener(refocusListener);
      if (webView != null) {
        observer.addOnPreDrawListener(refocusListener);
      }
    }

    collapsedFocus = webView != null ? new WeakReference<>(webView) : null;
    collapsedAt = SystemClock.uptimeMillis();
  }

  /**
   * Gives focus back to the armed web view once it has a size and window focus
   * again. The request is dropped when the view is detached or the timeout has
   * passed.
   */
  private void restoreCollapsedFocus() {
    var webView = collapsedFocus != null ? collapsedFocus.get() : null;
    if (webView == null) {
      return;
    }

    // The request is dropped once the view leaves the window or more than 1000 ms have passed
    // since arming.
    if (!webView.isAttachedToWindow() || SystemClock.uptimeMillis() - collapsedAt > COLLAPSED_FOCUS_TIMEOUT_MS) {
      setCollapsedFocus(null);
      return;
    }

    // Wait while the view is still collapsed or its window lacks focus.
    if (isCollapsed(webView) || !webView.hasWindowFocus()) {
      return;
    }

    // Clearing before `requestFocus` removes the pre-draw listener whether or not the focus
    // request succeeds.
    setCollapsedFocus(null);
    webView.requestFocus();
  }

  /**
   * Whether the view is not shown, or it or one of its ancestors has no width or
   * no height.
   */
  private static boolean isCollapsed(View view) {
    // `isShown` is false when the view or any ancestor is not visible, or the view is not
    // attached.
    if (!view.isShown()) {
      return true;
    }

    View current = view;
    // Walks up to the root, so a zero-sized ancestor collapses every descendant.
    while (current != null) {
      if (current.getWidth() <= 0 || current.getHeight() <= 0) {
        return true;
      }

      var parent = current.getParent();
      current = parent instanceof View parentView ? parentView : null;
    }

    return false;
  }

  private static boolean isAtLeastR() {
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;
  }

  /**
   * Returns the view itself if it is a web view, else its nearest web view
   * ancestor, or null.
   */
  private static WebView enclosingWebView(View view) {
    View current = view;
    // The walk stops at a web view, or at a parent that is not a View such as the view root, in
    // which case null is returned.
    while (current != null && !(current instanceof WebView)) {
      var parent = current.getParent();
      current = parent instanceof View parentView ? parentView : null;
    }

    return (WebView) current;
  }

  /**
   * Whether the keyboard is shown. From API 30 the IME inset visibility is used;
   * below, whether at least 60dp at the bottom of the window, beyond the
   * navigation bar, lie outside the visible display frame.
   */
  private boolean isImeVisible(View decorView) {
    var insets = ViewCompat.getRootWindowInsets(decorView);
    if (insets == null) {
      return false;
    }

    if (isAtLeastR()) {
      return insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    var visibleFrame = new android.graphics.Rect();
    decorView.getWindowVisibleDisplayFrame(visibleFrame);
    var location = new int[2];
    decorView.getLocationOnScreen(location);

    int navigationBottom = insets.getInsetsIgnoringVisibility(
      WindowInsetsCompat.Type.navigationBars()
    ).bottom;
    // Pixels hidden below the visible frame, beyond the navigation bar; with height 2400, a frame
    // bottom of 1500 and a 126 px bar this is 774, above the 165 px threshold at density 2.75.
    var coveredHeight = location[1] + decorView.getHeight() - visibleFrame.bottom - navigationBottom;
    int threshold = Math.round(60 * decorView.getResources().getDisplayMetrics().density);
    return coveredHeight >= threshold;
  }

  /**
   * Returns the web view that holds the current focus, if its window has focus.
   */
  private WebView focusedWebView() {
    var activity = getReactApplicationContext().getCurrentActivity();
    // The focused view may be a child of the web view, so the enclosing web view is looked up.
    var windowView = activity != null ? activity.getCurrentFocus() : null;
    var webView = enclosingWebView(windowView);
    if (webView == null || !webView.hasWindowFocus()) {
      return null;
    }

    return webView;
  }

  /**
   * Returns, in dp, how far the content view reaches into the navigation bar
   * inset at the bottom of the window.
   */
  private double navigationBarInset(Window window) {
    var decorView = window.getDecorView();
    var content = decorView.findViewById(android.R.id.content);
    var insets = ViewCompat.getRootWindowInsets(decorView);
    if (content == null || insets == null) {
      return 0d;
    }

    var location = new int[2];
    decorView.getLocationOnScreen(location);
    int decorBottom = location[1] + decorView.getHeight();
    content.getLocationOnScreen(location);
    int contentBottom = location[1] + content.getHeight();
    int navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
    int visibleBottom = decorBottom - navigationBottom;
    // The overlap is clamped to between 0 and the bar height; content ending at 2400 with a decor
    // bottom of 2400 and a 126 px bar gives 126 px, or 48 dp at density 2.625.
    int consumed = navigationBottom > 0 ? Math.max(0, Math.min(navigationBottom, contentBottom - visibleBottom)) : 0;
    return (double) consumed / decorView.getResources().getDisplayMetrics().density;
  }

  private boolean showSoftInput(WebView webView) {
    // Focus is requested first so that the web view is the view the input method manager serves.
    webView.requestFocus();
    return inputMethodManager().showSoftInput(webView, 0);
  }

  private void reset() {
    restoreSoftInputMode();
    // Only forgets the suppressed web view; no script is run in it.
    suppressedWebView = null;
  }

  private void releaseSuppressedWebView(WebView currentWebView) {
    var previous = suppressedWebView != null ? suppressedWebView.get() : null;
    // The record is cleared first; the undo script runs only in a different web view, because the
    // current one receives its own script from the caller.
    suppressedWebView = null;
    if (previous == null || previous == currentWebView) {
      return;
    }

    previous.evaluateJavascript(
      "(function(){var t=window.__ixvaren;if(t&&t.setInputMode){t.setInputMode(null);return}" +
        "var e=document.querySelector('.ProseMirror');if(e){e.removeAttribute('inputmode')}})();true;",
      null
    );
  }

  /**
   * Sets the focused editor's input mode to none, through the page's
   * {@code setInputMode} bridge or else the {@code inputmode} attribute, and then
   * hides the IME.
   */
  private void suppress(Promise promise) {
    var webView = focusedWebView();
    if (webView == null) {
      promise.resolve(false);
      return;
    }

    // A web view suppressed earlier gets its input mode back before this one is suppressed.
    releaseSuppressedWebView(webView);
    suppressedWebView = new WeakReference<>(webView);
    webView.evaluateJavascript(
      "(function(){var t=window.__ixvaren;if(t&&t.setInputMode){t.setInputMode('none');return}" +
        "var e=document.querySelector('.ProseMirror');if(e){e.setAttribute('inputmode','none')}})();true;",
      value -> {
        // Hiding waits for the script callback so that the page has already set input mode none;
        // the promise resolves only after that.
        inputMethodManager().hideSoftInputFromWindow(webView.getWindowToken(), 0);
        promise.resolve(true);
      }
    );
  }

  private void restore(Promise promise) {
    var webView = focusedWebView();
    // Runs even with no focused web view, so an earlier suppressed view is still undone before
    // false is resolved.
    releaseSuppressedWebView(webView);
    if (webView == null) {
      promise.resolve(false);
      return;
    }

    webView.evaluateJavascript(
      "(function(){var t=window.__ixvaren;if(t&&t.setInputMode){t.setInputMode(null);return}" +
        "var e=document.querySelector('.ProseMirror');if(e){e.removeAttribute('inputmode')}})();true;",
      value -> promise.resolve(showSoftInput(webView))
    );
  }

  private void restoreSoftInputMode() {
    var window = overlayWindow != null ? overlayWindow.get() : null;
    // Both fields are cleared in every case, even when the window has already been collected.
    if (window != null && savedSoftInputMode != null) {
      window.setSoftInputMode(savedSoftInputMode);
    }

    overlayWindow = null;
    savedSoftInputMode = null;
  }

  private InputMethodManager inputMethodManager() {
    return (InputMethodManager) getReactApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
