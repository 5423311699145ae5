package apollo.devlabs.skillcalculator;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

class MainActivity$45 {
   final MainActivity this$0;
   final WebView val$calculator;

   MainActivity$45(MainActivity activity, WebView calculator) {
      this.this$0 = activity;
      this.val$calculator = calculator;
   }

   /**
    * Called from page JavaScript on a non-UI thread, so post() hands the work to the WebView's UI
    * thread.
    */
   @JavascriptInterface
   public void reloadPVP() {
      this.val$calculator.post(new MainActivity$45$1(this));
   }
}
