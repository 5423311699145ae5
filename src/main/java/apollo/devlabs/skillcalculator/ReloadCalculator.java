/*
 * Run through the bridge's post() on the WebView's thread, it reloads the calculator page.
 */
package apollo.devlabs.skillcalculator;

class ReloadCalculator implements Runnable {
   final CalculatorBridge bridge;

   ReloadCalculator(CalculatorBridge bridge) {
      this.bridge = bridge;
   }

   public void run() {
      this.bridge.calculator.reload();
   }
}
