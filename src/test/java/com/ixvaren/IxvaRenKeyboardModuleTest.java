/*
 * Checks IxvaRenKeyboardModule's bridge methods and its keyboardDidShow events through a
 * ReactHost. Most tests resume the host to get an activity whose content is a focusable WebView,
 * then drive the IME with setIme in px. Results come through call, which returns the resolved
 * value or the rejection's map. The IME's visibility is read from Robolectric's input method
 * shadow, and the page's scripts from the WebView shadow's last evaluated JavaScript.
 */
package com.ixvaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IxvaRenKeyboardModuleTest {
  /**
   * JUnit builds a new instance for each test, so every test gets its own host, module and event
   * list.
   */
  private final ReactHost host = new ReactHost();

  private boolean imeShown() {
    return shadowOf((InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
  }

  private String lastScript() {
    return shadowOf(host.webView).getLastEvaluatedJavascript();
  }

  @Test
  public void statusBarHeightIsInDpAndRejectsWithoutWindow() {
    // Before resume there is no activity, so the promise rejects, and the shadowed PromiseImpl
    // gives back this code and message as a map.
    assertEquals(JavaOnlyMap.of("code", "E_NO_WINDOW", "message", "The activity window is not attached"),
      host.call(host.module::getStatusBarHeight));
    host.resume();
    // ReactHost sets a 96 px status bar, and this bar comes back as 32.0.
    assertEquals(32.0, host.call(host.module::getStatusBarHeight));
  }

  @Test
  public void navigationBarInsetIsHowFarContentReachesIntoTheBar() {
    assertEquals(0.0, host.call(host.module::getNavigationBarInset));
    host.resume();
    // Only once content is drawn edge to edge does it reach into the 126 px navigation bar, which
    // gives 42.0 instead of 0.0.
    host.activity.getWindow().setDecorFitsSystemWindows(false);
    ReactHost.idle();
    assertEquals(42.0, host.call(host.module::getNavigationBarInset));
  }

  @Test
  public void keyboardIsVisibleOnceTheImeInsetIs() {
    host.resume();
    assertEquals(false, host.call(host.module::isSystemKeyboardVisible));
    // Visibility follows the IME inset that setIme reports, not whether the keyboard was asked
    // for.
    host.setIme(900);
    assertEquals(true, host.call(host.module::isSystemKeyboardVisible));
  }

  @Test
  public void showSystemKeyboardNeedsAFocusedWebView() {
    host.resume();
    // The WebView has no focus yet, so no keyboard is asked for.
    assertEquals(false, host.call(host.module::showSystemKeyboard));
    host.webView.requestFocus();
    assertEquals(true, host.call(host.module::showSystemKeyboard));
    assertTrue(imeShown());
    // Once the window loses focus, the same call resolves false again.
    host.decorView().getViewRootImpl().windowFocusChanged(false);
    ReactHost.idle();
    assertEquals(false, host.call(host.module::showSystemKeyboard));
  }

  @Test
  public void suppressionSwitchesTheInputModeOfTheFocusedWebView() {
    host.resume();
    // With no focused WebView there is nothing to suppress, so the call resolves false.
    assertEquals(false, host.call(p -> host.module.setSystemKeyboardSuppressed(true, p)));
    host.webView.requestFocus();
    host.call(host.module::showSystemKeyboard);
    assertEquals(true, host.call(p -> host.module.setSystemKeyboardSuppressed(true, p)));
    // Suppression runs a script in the page and also hides the IME. Lifting it sets the input mode
    // back to null and shows the IME again.
    assertTrue(lastScript().contains("setInputMode('none')"));
    assertFalse(imeShown());
    assertEquals(true, host.call(p -> host.module.setSystemKeyboardSuppressed(false, p)));
    assertTrue(lastScript().contains("setInputMode(null)"));
    assertTrue(imeShown());

    host.call(p -> host.module.setSystemKeyboardSuppressed(true, p));
    // Keeps the first WebView, so that once a new activity's WebView is suppressed, the old page
    // can be seen to have had its inputmode attribute removed.
    var suppressed = host.webView;
    host.resume();
    host.webView.requestFocus();
    host.call(p -> host.module.setSystemKeyboardSuppressed(true, p));
    assertTrue(shadowOf(suppressed).getLastEvaluatedJavascript().contains("removeAttribute('inputmode')"));
  }

  @Test
  public void overlayModeSwitchesOnlyTheAdjustBitsAndPutsTheModeBack() {
    host.resume();
    var window = host.activity.getWindow();
    int original = LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    window.setSoftInputMode(original);
    assertEquals(true, host.call(p -> host.module.setWindowOverlayMode(true, p)));
    // A second true call must not record ADJUST_NOTHING as the mode to restore. The restore to
    // original below shows that it does not.
    assertEquals(true, host.call(p -> host.module.setWindowOverlayMode(true, p)));
    assertEquals(LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_NOTHING, window.getAttributes().softInputMode);
    assertEquals(true, host.call(p -> host.module.setWindowOverlayMode(false, p)));
    assertEquals(original, window.getAttributes().softInputMode);

    host.resume();
    host.decorView().getViewRootImpl().windowFocusChanged(false);
    ReactHost.idle();
    // A new activity whose window has lost focus gets false.
    assertEquals(false, host.call(p -> host.module.setWindowOverlayMode(true, p)));
  }

  @Test
  public void keyboardDidShowIsEmittedWhenAShownImeChangesHeight() {
    host.resume();
    // The first show at 900 px emits nothing; only the change to 1200 px does, and it gives the
    // one event with this map.
    host.setIme(900);
    host.setIme(1200);
    assertEquals(List.of("keyboardDidShow {duration=0.0, easing=keyboard, endCoordinates={width=320.0, screenX=0.0, height=358.0, screenY=70.0}}"), host.events);
  }

  @Test
  public void keyboardDidShowSkipsFirstUnchangedAndNonPositiveHeightsAndInactiveReact() {
    host.resume();
    // Each step is one of the cases the test's name lists, and 1200 after the hide counts as a
    // first show again. No step emits, including the height change made while
    // hasActiveReactInstance returns false.
    host.setIme(900);
    host.setIme(900);
    host.setIme(100);
    host.setIme(0);
    host.setIme(1200);
    host.active = false;
    host.setIme(900);
    assertEquals(List.of(), host.events);
  }

  @Test
  public void focusReturnsOnceToAWebViewThatLostItWhileCollapsed() {
    host.resume();
    host.webView.requestFocus();
    host.call(host.module::showSystemKeyboard);
    // Hiding the focused WebView while the keyboard is up takes its focus away, and showing it
    // again gives that focus back.
    host.webView.setVisibility(View.GONE);
    ReactHost.idle();
    assertFalse(host.webView.isFocused());
    host.webView.setVisibility(View.VISIBLE);
    ReactHost.idle();
    assertTrue(host.webView.isFocused());
  }

  @Test
  public void collapsedFocusIsNotArmedWithoutTheImeAndIsDroppedAfterTimeoutOrForAnEditor() {
    host.resume();
    host.webView.requestFocus();
    // Without a showSystemKeyboard call first, no return of focus is armed.
    host.webView.setVisibility(View.GONE);
    host.webView.setVisibility(View.VISIBLE);
    ReactHost.idle();
    assertFalse(host.webView.isFocused());

    host.webView.requestFocus();
    host.call(host.module::showSystemKeyboard);
    host.webView.setVisibility(View.GONE);
    // After more than 1000 ms and a pre-draw pass, the pending return of focus is dropped.
    ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
    host.decorView().getViewTreeObserver().dispatchOnPreDraw();
    host.webView.setVisibility(View.VISIBLE);
    ReactHost.idle();
    assertFalse(host.webView.isFocused());

    var editor = new EditText(host.activity);
    ((FrameLayout) host.decorView().findViewById(android.R.id.content)).addView(editor);
    host.webView.requestFocus();
    host.webView.setVisibility(View.GONE);
    // An editor that takes focus in the meantime keeps it.
    editor.requestFocus();
    host.webView.setVisibility(View.VISIBLE);
    ReactHost.idle();
    assertTrue(editor.isFocused());
  }

  @Test
  public void aModuleCreatedWhileThereIsAnActivityWatchesItAtOnce() {
    host.resume();
    // The host is paused but still holds its activity when a second module is made. Two events,
    // one per module, show the new module watching without any onHostResume.
    host.context.onHostPause();
    new IxvaRenKeyboardPackage().createNativeModules(host.context);
    host.setIme(900);
    host.setIme(1200);
    assertEquals(2, host.events.size());
  }

  @Test
  public void resumingWithAnotherActivityMovesTheListenersThereOnce() {
    host.resume();
    var first = host.activity;
    host.resume();
    host.setIme(900);
    // Resuming again with the same activity must not add a second set of listeners, so there is
    // one event, not two.
    host.context.onHostResume(host.activity);
    ReactHost.idle();
    host.setIme(1200);
    assertEquals(1, host.events.size());

    // setIme drives host.activity's window, so this checks that the first activity is no longer
    // watched.
    host.activity = first;
    host.setIme(900);
    host.setIme(1200);
    assertEquals(1, host.events.size());
  }

  @Test
  public void hostDestroyStopsObservingPutsTheModeBackAndLetsGoOfTheSuppressedWebView() {
    host.resume();
    host.webView.requestFocus();
    host.call(p -> host.module.setSystemKeyboardSuppressed(true, p));
    var suppressed = host.webView;
    var window = host.activity.getWindow();
    window.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    host.call(p -> host.module.setWindowOverlayMode(true, p));
    // Destroy restores ADJUST_RESIZE, ends events and lets go of the suppressed WebView. A later
    // suppression leaves the old page's last script as the one holding 'none', with no
    // removeAttribute after it.
    host.context.onHostDestroy();
    ReactHost.idle();
    assertEquals(LayoutParams.SOFT_INPUT_ADJUST_RESIZE, window.getAttributes().softInputMode);
    host.setIme(900);
    host.setIme(1200);
    assertEquals(List.of(), host.events);

    host.resume();
    host.webView.requestFocus();
    host.call(p -> host.module.setSystemKeyboardSuppressed(true, p));
    assertTrue(shadowOf(suppressed).getLastEvaluatedJavascript().contains("'none'"));
  }

  @Test
  public void invalidateStopsObservingForGood() {
    host.resume();
    // Unlike destroy, invalidate still holds after a later onHostResume.
    host.module.invalidate();
    host.context.onHostResume(host.activity);
    ReactHost.idle();
    host.setIme(900);
    host.setIme(1200);
    assertEquals(List.of(), host.events);
  }
}
