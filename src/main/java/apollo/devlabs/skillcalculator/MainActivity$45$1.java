package apollo.devlabs.skillcalculator;

class MainActivity$45$1 implements Runnable {
   final MainActivity$45 this$1;

   MainActivity$45$1(MainActivity$45 bridge) {
      this.this$1 = bridge;
   }

   public void run() {
      this.this$1.val$calculator.reload();
   }
}
