/*
 * Exposes a page-callable JavaScript method that hands a ReloadCalculator task to the WebView's
 * thread queue.
 */
package apollo.devlabs.skillcalculator;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

class CalculatorBridge {
   final MainActivity activity;
   final WebView calculator;

   CalculatorBridge(MainActivity activity, WebView calculator) {
      this.activity = activity;
      this.calculator = calculator;
   }

   @JavascriptInterface
   public void reloadPVP() {
      // Bridge calls arrive off the UI thread, so the work is posted to the view instead.
      this.calculator.post(new ReloadCalculator(this));
   }
}
