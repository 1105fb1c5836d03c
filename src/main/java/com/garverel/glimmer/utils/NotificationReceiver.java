/*
 * Handles broadcasts from the notification buttons, using the extras set by NotificationHelper to
 * choose the action. One action sets the filter model's temperature to NONE, and the other pauses
 * the application's sound player.
 */
package com.garverel.glimmer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.filter.Temperature;

public final class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		timber.log.Timber.d("onReceive");

		if (intent == null) {
			return;
		}
		
		// The two extras are checked independently, so an intent that carries both performs both
		// actions.
		if (intent.getBooleanExtra("KEY_DISABLE_FILTER", false)) {
			DreamingApplication.Companion.getFilterModel().setTemperature(Temperature.NONE);
			timber.log.Timber.d("disable Filter");
		}
		
		if (intent.getBooleanExtra("KEY_MUTE", false)) {
			timber.log.Timber.d("mute");
			DreamingApplication.Companion.getSoundPlayer().pause();
		}
	}
}
