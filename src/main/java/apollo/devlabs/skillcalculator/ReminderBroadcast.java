/*
 * Shows a fixed Budokai adult solo reminder on the "notifyASB" channel, then re-arms itself one
 * week later, so one exact alarm repeats weekly.
 */
package apollo.devlabs.skillcalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ReminderBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifyASB")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Event Reminder")
                .setContentText("Budokai - Adult Solo starts in 10 minutes!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Fixed id 200 makes a new reminder replace an earlier one still shown rather than
        // stacking.
        notificationManager.notify(200, builder.build());

        Intent alarmIntent = new Intent(context, ReminderBroadcast.class);
        // The request code is passed forward, 0 if absent, so the next PendingIntent matches this
        // alarm's.
        int alarmCode = intent.getIntExtra("code", 0);
        alarmIntent.putExtra("code", alarmCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarmCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        // 604800000 ms = 7 × 24 × 60 × 60 × 1000, one week ahead by wall clock; exact alarms fire
        // once, hence re-arming.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 604800000, alarmPendingIntent);
    }
}
