/*
 * Exercises the filter page through the running app: temperature buttons, the overlay permission,
 * the intensity seekbar, the rate and mail buttons, and the service's foreground notification.
 * Each test opens the page by launching the activity, starting the service it requested and
 * switching to the third tab, with overlay permission granted unless told otherwise. Overlays are
 * read from Robolectric's window manager shadow, counting only application-overlay windows.
 */
package com.garverel.glimmer

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.garverel.glimmer.dreamingservice.PlaybackState.PlayState
import com.garverel.glimmer.filter.IntensityStore
import com.garverel.glimmer.filter.Temperature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

class FilterTest : AppTestBase() {
    private fun openFilterPage(canDrawOverlays: Boolean = true) {
        // Set before launch so the page sees the permission state from the start.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays)
        launch()
        // The tests read the service's foreground notification, so the service is started here.
        startService()
        page(2)
    }

    /** The overlays the app has in the WindowManager. */
    private fun overlays(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        .views.filter { (it.layoutParams as WindowManager.LayoutParams).type == TYPE_APPLICATION_OVERLAY }

    private val seekbar get() = view<SeekBar>(R.id.filter_screen_intensity_seekbar)

    @Test
    fun temperatureButtonsShowTheirTintAndASecondTapTurnsTheFilterOff() {
        openFilterPage()
        // Tapping each temperature in turn moves the selection and recolours the one overlay;
        // single() would fail if a second window were added.
        for ((id, temperature) in listOf(R.id.filter_screen_button_candle to Temperature.CANDLE,
                R.id.filter_screen_light_bulb to Temperature.LIGHT_BULB, R.id.filter_screen_sunset to Temperature.SUNSET)) {
            click(view(id))
            assertTrue(view<View>(id).isSelected)
            assertEquals(temperature.label, view<TextView>(R.id.filter_screen_temperature_value).text.toString())
            assertEquals(temperature.color, (overlays().single().background as ColorDrawable).color)
        }
        // After the loop sunset is chosen, so candle is no longer selected; tapping sunset again
        // clears the filter and removes the overlay.
        assertFalse(view<View>(R.id.filter_screen_button_candle).isSelected)
        click(view(R.id.filter_screen_sunset))
        assertFalse(view<View>(R.id.filter_screen_sunset).isSelected)
        assertTrue(overlays().isEmpty())
    }

    @Test
    fun withoutOverlayPermissionTheFilterAsksForItAndStaysOff() {
        openFilterPage(canDrawOverlays = false)
        click(view(R.id.filter_screen_button_candle))
        // Without the permission, the tap opens the system overlay permission screen for this
        // package and leaves both the button and the overlay off.
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.action)
        assertEquals("package:" + app.packageName, asked.dataString)
        assertFalse(view<View>(R.id.filter_screen_button_candle).isSelected)
        assertTrue(overlays().isEmpty())
    }

    @Test
    fun intensitySeekbarSetsOverlayAlphaIsRememberedAndShowsOnlyWithAFilter() {
        openFilterPage()
        // With no temperature chosen, the seekbar is disabled and fully transparent.
        assertFalse(seekbar.isEnabled)
        assertEquals(0f, seekbar.alpha)
        click(view(R.id.filter_screen_light_bulb))
        assertTrue(seekbar.isEnabled)
        assertEquals(1f, seekbar.alpha)
        seekbar.progress = 80
        idle()
        // Progress 80 gives an overlay alpha of 0.32, and a fresh IntensityStore on the same
        // default preferences reads 0.32 back, so the value was persisted.
        assertEquals(0.32f, overlays().single().alpha, 1e-4f)
        val restarted = IntensityStore(PreferenceManager.getDefaultSharedPreferences(app))
        assertEquals(0.32f, restarted.intensityStream.blockingFirst(), 1e-4f)
    }

    @Test
    fun rateOpensTheStoreOrTheWebPageAndMailOpensAFeedbackMail() {
        openFilterPage()
        click(view(R.id.filter_screen_rate_button))
        // By default Robolectric does not check that any activity resolves the intent, so the
        // market URI is started.
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)

        click(view(R.id.filter_screen_mail))
        val mail = shadowOf(app).nextStartedActivity
        // Feedback goes out as a SENDTO mailto intent whose subject is the report_bug_mail_title
        // string.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.scheme)
        assertEquals("support@feedback.example", mail.data!!.schemeSpecificPart)
        assertEquals(app.getString(R.string.report_bug_mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // With checkActivities on, an intent nothing resolves fails to start, so the market URI is
        // refused and the rate button falls back to this web page, which the registered browser
        // resolves.
        val web = "https://play.google.com/store/apps/details?id=" + app.packageName
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(app).checkActivities(true)
        click(view(R.id.filter_screen_rate_button))
        assertEquals(web, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun serviceIsInTheForegroundWhileSoundOrFilterIsOnAndTheNotificationButtonsWork() {
        openFilterPage()
        val foxy = service!!.get()
        // No foreground notification exists while neither sound nor filter is on.
        assertNull(shadowOf(foxy).lastForegroundNotification)
        // Inflates the latest foreground notification's RemoteViews into a throwaway frame so its
        // buttons can be read and clicked; each call sees the newest notification.
        fun button(id: Int): View = shadowOf(foxy).lastForegroundNotification.contentView
            .apply(activity, FrameLayout(activity)).findViewById(id)!!
        click(view(R.id.filter_screen_sunset))
        assertEquals(R.layout.notification_default, shadowOf(foxy).lastForegroundNotification.contentView.layoutId)
        // With only the filter on, the sound button is hidden and the filter button shown.
        assertEquals(View.GONE, button(R.id.notification_sound).visibility)
        assertEquals(View.VISIBLE, button(R.id.notification_filter).visibility)
        page(1)
        // Playing the fire sound from the sounds page brings the sound button in.
        click(item(soundPosition("fire")))
        assertEquals(View.VISIBLE, button(R.id.notification_sound).visibility)

        // The notification's filter button turns the filter off, removes the overlay and hides
        // itself.
        click(button(R.id.notification_filter))
        assertEquals(Temperature.NONE, DreamingApplication.getFilterModel().temperature)
        assertTrue(overlays().isEmpty())
        assertEquals(View.GONE, button(R.id.notification_filter).visibility)
        // Read before the sound button is clicked; after that click neither sound nor filter is on
        // and the service leaves the foreground.
        val fox = button(R.id.notification_fox)
        click(button(R.id.notification_sound))
        assertEquals(PlayState.PAUSED, playState.playState)
        assertTrue(shadowOf(foxy).isForegroundStopped)
        click(fox)
        // The fox button opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
