package com.garverel.glimmer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.filter.Temperature;

public final class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		g.a.a_2.d("onReceive");

		if (intent == null) {
			return;
		}
		
		if (intent.getBooleanExtra("KEY_DISABLE_FILTER", false)) {
			DreamingApplication.Companion.getFilterManager().setTemperature(Temperature.NONE);
			g.a.a_2.d("disable Filter");
		}
		
		if (intent.getBooleanExtra("KEY_MUTE", false)) {
			g.a.a_2.d("mute");
			DreamingApplication.Companion.getSoundManager().mute();
		}
	}
}
