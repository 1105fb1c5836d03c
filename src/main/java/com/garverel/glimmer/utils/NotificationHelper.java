/*
 * Builds the app's custom notification: one layout whose views open MainActivity, pause the sound
 * or switch the filter off, with the sound and filter buttons shown or hidden by the caller's
 * flags. On Android O and later it first registers the silent "dreaming_fox" channel that the
 * builder targets. Button clicks arrive as broadcasts to NotificationReceiver, which reads the
 * boolean extras set here. Each call creates fresh pending intents and returns the built
 * Notification without posting it.
 */
package com.garverel.glimmer.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garverel.glimmer.MainActivity;
import com.garverel.glimmer.R;

public final class NotificationHelper {
	private final Context context;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public final Notification buildNotification(boolean showSoundControl, boolean showTempControl) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

		// Channels exist only from API 26 onward. Creating a channel with an id that already
		// exists does not add a second one, so repeated calls keep a single channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(
					"dreaming_fox",
					"dreaming_fox",
					NotificationManager.IMPORTANCE_DEFAULT
			);

			// Configure the notification channel.
			channel.setDescription("");
			// A null sound makes the channel silent.
			channel.setSound(null, null);

			NotificationManager manager = context.getSystemService(NotificationManager.class);

			manager.createNotificationChannel(channel);
		}

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "dreaming_fox");

		Intent contentIntent = new Intent(context, MainActivity.class);
		Intent muteIntent = new Intent(context, NotificationReceiver.class);
		Intent disableFilterIntent = new Intent(context, NotificationReceiver.class);
		disableFilterIntent.putExtra("KEY_DISABLE_FILTER", true);
		muteIntent.putExtra("KEY_MUTE", true);

		// The request codes 0, 1 and 2 keep the two broadcast intents apart. Both target the same
		// receiver and differ only in extras, which PendingIntent matching ignores. FLAG_ONE_SHOT
		// lets each button's intent be sent once.
		PendingIntent pendingOpenIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);
		PendingIntent pendingMuteIntent = PendingIntent.getBroadcast(context, 1, muteIntent, PendingIntent.FLAG_ONE_SHOT);
		PendingIntent pendingDisableFilterIntent = PendingIntent.getBroadcast(context, 2, disableFilterIntent, PendingIntent.FLAG_ONE_SHOT);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_default);
		remoteViews.setOnClickPendingIntent(R.id.notification_sound, pendingMuteIntent);
		remoteViews.setOnClickPendingIntent(R.id.notification_fox, pendingOpenIntent);
		remoteViews.setOnClickPendingIntent(R.id.notification_filter, pendingDisableFilterIntent);

		if (!showTempControl) {
			remoteViews.setViewVisibility(R.id.notification_filter, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.notification_filter, View.VISIBLE);
		}
		if (!showSoundControl) {
			remoteViews.setViewVisibility(R.id.notification_sound, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.notification_sound, View.VISIBLE);
		}

		// The same RemoteViews serves the collapsed and the expanded state, so both show the same
		// buttons.
		notificationBuilder.setCustomContentView(remoteViews);
		notificationBuilder.setCustomBigContentView(remoteViews);

		notificationBuilder.setSmallIcon(R.drawable.ic_notification);

		notificationBuilder.setContentText("");
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

		return notificationBuilder.build();
	}
}
