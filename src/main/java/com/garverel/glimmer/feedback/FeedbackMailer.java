/*
 * Opens the user's mail app to write a bug report. The singleton builds a SENDTO intent with a
 * mailto URI, puts the same recipient in EXTRA_EMAIL, adds a localized subject, and starts it from
 * the caller's context.
 */
package com.garverel.glimmer.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garverel.glimmer.R;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackMailer {

    public static final FeedbackMailer instance = new FeedbackMailer();

    private FeedbackMailer() {
    }

    public final void sendBugReport(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@feedback.example", null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.report_bug_mail_title));
        // If no installed app handles the mailto intent, startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }
}
