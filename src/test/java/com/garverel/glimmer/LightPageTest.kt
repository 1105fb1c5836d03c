/*
 * Exercises the light page: the torch against the camera permission and flash availability, the
 * brightness arc against the window brightness, colour themes, the sleep timer, and duplicate
 * timer handling after recreation. Cameras are added through Robolectric's CameraManager shadow
 * under id 0 with or without a flash. Every interaction goes through the base class's click, which
 * adds one second of Rx and looper time.
 */
package com.garverel.glimmer

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.garverel.glimmer.seekarc.SeekArc
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LightPageTest : AppTestBase() {
    private val cameras get() = shadowOf(app.getSystemService(CameraManager::class.java))

    private fun addCamera(flash: Boolean) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // A false FLASH_INFO_AVAILABLE gives a camera that offers no flash.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash)
        cameras.addCamera("0", characteristics)
    }

    @Test
    fun torchSwitchesOnAndOffOnceTheCameraPermissionIsHeld() {
        // The permission is granted before launch, so the first tap switches the torch on without
        // a request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        addCamera(flash = true)
        launch()
        val light = view<View>(R.id.mainLightButton)
        click(light)
        assertTrue(cameras.getTorchMode("0"))
        assertTrue(light.isSelected)
        click(light)
        assertFalse(cameras.getTorchMode("0"))
        assertFalse(light.isSelected)
    }

    @Test
    fun torchAsksForThePermissionDoesNothingWhenRefusedAndShowsTheErrorWithoutFlash() {
        addCamera(flash = false)
        launch()
        val light = view<View>(R.id.mainLightButton)
        click(light)
        // Without the permission, the tap requests only CAMERA; the denial is fed back by hand and
        // leaves the button off with no toast.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertFalse(light.isSelected)
        assertEquals(null, toast())

        // Once granted, the only camera has no flash, so starting the torch fails with the
        // torch_start_failed toast and the button stays off.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(light)
        assertEquals(app.getString(R.string.torch_start_failed), toast())
        assertFalse(light.isSelected)
    }

    @Test
    fun arcShowsTheWindowBrightnessAndDraggingItSetsTheWindowBrightness() {
        // 51 of 255 is 0.2, and the arc starts at 1000, so its max on this page is 5000; 0.3 then
        // gives 1500.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 51)
        launch()
        val arc = view<SeekArc>(R.id.mainIntensityArc)
        // progress is private, so it is read by reflection.
        val progress = SeekArc::class.java.getDeclaredField("progress").apply { isAccessible = true }
        assertEquals(1000, progress.getInt(arc))
        // Recording from here shows that setting brightness from outside moves the arc without
        // publishing on progressObservable.
        val echoes = arc.progressObservable.test()
        DreamingApplication.getSettings().setBrightness(0.3f)
        assertEquals(1500, progress.getInt(arc))
        echoes.assertNoValues()

        val now = SystemClock.uptimeMillis()
        // A down straight above the centre lies at half the sweep, so the arc publishes 0.5 and
        // the window brightness becomes 0.5.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.width / 2f, arc.height / 4f, 0))
        idle()
        assertEquals(0.5f, activity.window.attributes.screenBrightness, 0.001f)
        echoes.assertValue(0.5f)
    }

    @Test
    fun colourButtonShowsTheThemesAndTheChosenThemeIsAppliedLoggedAndRemembered() {
        launch()
        val colour = view<View>(R.id.mainColorButton)
        val forest = view<View>(R.id.mainColorSelForest)
        click(colour)
        assertTrue(colour.isSelected)
        assertEquals(1f, forest.alpha)
        click(colour)
        assertEquals(0f, forest.alpha)

        click(forest)
        val background = view<View>(R.id.mainRoot).background as GradientDrawable
        // The forest theme paints the root with a two-colour gradient.
        assertArrayEquals(intArrayOf(Color.parseColor("#006814"), Color.parseColor("#005456")), background.colors)
        assertTrue(forest.isSelected)
        assertFalse(view<View>(R.id.mainColorSelSunset).isSelected)
        // The choice is logged as an event carrying the theme name.
        assertTrue(logged("logEvent custom_color_click Bundle[{color=FOREST}]"))

        // A second launch shows the remembered theme as selected.
        launch()
        assertTrue(view<View>(R.id.mainColorSelForest).isSelected)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun timerShowsTheTimeLeftAndFinishesTheActivityAtItsEnd() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")) // a half-hour offset
        // Only the launch runs under the changed zone, and the finally restores the default even
        // if launch throws.
        try {
            launch()
        } finally {
            TimeZone.setDefault(zone)
        }
        val timer = view<TextView>(R.id.mainTimer)
        val minutes15 = view<View>(R.id.mainTimeSelButton15)
        click(view(R.id.mainTimeButton))
        assertEquals(1f, minutes15.alpha)
        click(minutes15)
        // The click has already moved time on one second, so the 15 minute timer reads 14:59.
        assertEquals("14:59", timer.text.toString())
        // Under the xhdpi qualifier the default timer font dimension is converted to pixels, and
        // the 15 minute text must use that size.
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.timer_fontsize_default).toFloat(), timer.textSize)
        assertTrue(minutes15.isSelected)
        click(view(R.id.mainTimeSelButtonInf))
        assertEquals("∞", timer.text.toString())
        assertFalse(minutes15.isSelected)

        click(view(R.id.mainTimeSelButton45))
        // Moving the test scheduler on by the full 45 minutes reaches the timer's end, and the
        // activity finishes.
        time.advanceTimeBy(45, TimeUnit.MINUTES)
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecreatedOrReselectedLightPageShowsEachTimerChoiceOnce() {
        launch()
        // A second activity is created and destroyed, and the tabs are switched away and back; one
        // tap must still log exactly one timer event.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        page(1); page(0)
        ShadowLog.clear()
        click(view(R.id.mainTimeSelButton15))
        assertEquals(1, ShadowLog.getLogs().count { it.msg.contains("custom_timer_click") })
    }
}
