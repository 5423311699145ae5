/*
 * Shows a fixed Budokai kid solo reminder on the "notifyKSB" channel, then schedules the same
 * receiver one week ahead, so firing and rescheduling alternate indefinitely.
 */
package apollo.devlabs.skillcalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ReminderBroadcastKSB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifyKSB")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Event Reminder")
                .setContentText("Budokai - Kid Solo starts in 10 minutes!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Id 202 is this event's own slot, so a repeat replaces the old notification.
        notificationManager.notify(202, builder.build());

        //Need to recall the alarm itself
        Intent alarmIntent =  new Intent(context, ReminderBroadcastKSB.class);
        // Keeping the request code, defaulting to 0, preserves the PendingIntent identity across
        // weeks.
        int alarmCode = intent.getIntExtra("code", 0);
        alarmIntent.putExtra("code", alarmCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarmCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        // Current wall time plus 604800000 ms gives the same clock time seven days later.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 604800000, alarmPendingIntent);
    }
}
