/*
 * Shows a long toast hint for two known track ids and can be called from any thread.
 * showPurchaseHint picks a string resource, showToast posts a ToastTask to the shared main-looper
 * Handler, and the task builds, optionally styles and shows the toast with the application
 * context.
 */
package com.garverel.glimmer.utils

import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import com.garverel.glimmer.DreamingApplication
import com.garverel.glimmer.R

object ToastHelper {
    
    private val mainHandler = Handler(Looper.getMainLooper())
    
    fun showPurchaseHint(track: String?) {
        // Any other track id, including null, shows nothing.
        when (track) {
            "sounds_forest" -> showToast(R.string.purchase_hint_forest)
            "sounds_weather" -> showToast(R.string.purchase_hint_weather)
        }
    }
    
    private fun showToast(messageRes: Int) {
        mainHandler.post(ToastTask(messageRes))
    }
    
    private class ToastTask(private val messageRes: Int) : Runnable {
        override fun run() {
            val context = DreamingApplication.getContext()
            val toast = Toast.makeText(context, messageRes, Toast.LENGTH_LONG)

            // Styling — only on pre-Android-11 (API < 30).
            // From API 30 on, text toasts no longer expose their view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // White text and the bg_toast background are applied only in this branch, so
                // toasts on API 30 and later keep the system look.
                @Suppress("DEPRECATION")
                val view = toast.view!!
                val textView = view.findViewById<TextView>(android.R.id.message)!!
                textView.setTextColor(Color.WHITE)
                view.setBackgroundResource(R.drawable.bg_toast)
            }

            toast.show()
        }
    }
}
