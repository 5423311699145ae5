/*
 * Shows a fixed Budokai adult party reminder on the "notifyAPB" channel, then reschedules this
 * receiver one week ahead, turning a single exact alarm into a weekly one.
 */
package apollo.devlabs.skillcalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ReminderBroadcastAPB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifyAPB")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Event Reminder")
                .setContentText("Budokai - Adult Party starts in 10 minutes!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Id 201 is unique to this event, so it replaces only its own earlier reminder.
        notificationManager.notify(201, builder.build());

        Intent alarmIntent =  new Intent(context, ReminderBroadcastAPB.class);
        // Reusing the incoming request code, 0 when missing, keeps the rescheduled PendingIntent
        // matching the original.
        int alarmCode = intent.getIntExtra("code", 0);
        alarmIntent.putExtra("code", alarmCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarmCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        // Adds 604800000 ms, exactly seven days; FLAG_IMMUTABLE above is required on newer Android
        // targets.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 604800000, alarmPendingIntent);
    }
}
