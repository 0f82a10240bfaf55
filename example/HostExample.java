import android.view.WindowManager;

import com.ixvaren.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host example: ReactHost plays React Native's part under Robolectric, and each bridge method
 * of the module that IxvaRenKeyboardPackage creates is called as JavaScript would call it. Prints
 * what each promise gives JavaScript and each keyboardDidShow event as the IME appears and resizes.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
  @Test
  public void run() {
    var host = new ReactHost();
    var module = host.module;
    System.out.println("getStatusBarHeight, no activity yet -> " + host.call(module::getStatusBarHeight));
    host.resume();
    var window = host.activity.getWindow();
    // Edge to edge, with the adjustResize that React Native's app template sets.
    window.setDecorFitsSystemWindows(false);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // The window is laid out again, and the window manager reports its insets again.
    host.setIme(0);
    System.out.println("getStatusBarHeight -> " + host.call(module::getStatusBarHeight));
    System.out.println("getNavigationBarInset -> " + host.call(module::getNavigationBarInset));
    System.out.println("showSystemKeyboard, editor not focused -> " + host.call(module::showSystemKeyboard));
    host.webView.requestFocus();
    System.out.println("showSystemKeyboard -> " + host.call(module::showSystemKeyboard));
    System.out.println("isSystemKeyboardVisible -> " + host.call(module::isSystemKeyboardVisible));
    host.setIme(900);
    System.out.println("IME shown at 900 px; isSystemKeyboardVisible -> " + host.call(module::isSystemKeyboardVisible));
    host.setIme(1200);
    System.out.println("IME resized to 1200 px; events -> " + host.events);
    System.out.println("setSystemKeyboardSuppressed(true) -> " + host.call(p -> module.setSystemKeyboardSuppressed(true, p)));
    System.out.println("setSystemKeyboardSuppressed(false) -> " + host.call(p -> module.setSystemKeyboardSuppressed(false, p)));
    System.out.println("setWindowOverlayMode(true) -> " + host.call(p -> module.setWindowOverlayMode(true, p))
        + ", soft input mode " + window.getAttributes().softInputMode);
    System.out.println("setWindowOverlayMode(false) -> " + host.call(p -> module.setWindowOverlayMode(false, p))
        + ", soft input mode " + window.getAttributes().softInputMode);
  }
}
