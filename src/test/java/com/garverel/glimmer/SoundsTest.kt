/*
 * Robolectric tests of the sounds page: each test launches the activity, moves the pager to page
 * 1, and drives the sound grid, pause button, timer or back key. It then checks the list's views,
 * the playState the tests read, and the ExoPlayer inside FoxyService. The exo helper reaches that
 * player by reflection, so a test can see the uri, repeat mode, volume and readiness. State
 * reached by idling alone is asserted at once. State that needs the player is polled with await.
 * The sleep timer is driven by advancing the fake clock.
 */
package com.garverel.glimmer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garverel.glimmer.dreamingservice.FoxyService
import com.garverel.glimmer.dreamingservice.PlaybackState.PlayState.PAUSED
import com.garverel.glimmer.dreamingservice.PlaybackState.PlayState.PLAYING
import com.garverel.glimmer.dreamingservice.PlaybackState.PlayState.STOPPED
import com.garverel.glimmer.player.MusicPlayer
import com.garverel.glimmer.sounds.IconItem
import com.garverel.glimmer.sounds.PurchaseItem
import com.garverel.glimmer.sounds.SoundAction
import com.garverel.glimmer.sounds.SoundItem
import com.garverel.glimmer.sounds.TitleItem
import com.garverel.glimmer.sounds.TitleViewHolder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class SoundsTest : AppTestBase() {
    /**
     * Reads the private player field of the service's MusicPlayer by reflection. It throws
     * NoSuchFieldException if that field is renamed, and the cast fails if the field holds another
     * player type.
     */
    private fun exo(service: FoxyService) = MusicPlayer::class.java.getDeclaredField("player")
        .apply { isAccessible = true }.get(service.player) as SimpleExoPlayer

    private fun await(condition: () -> Boolean) {
        // Checks up to 3000 times, sleeping 5 ms of wall time per round, so a condition that is
        // never met fails only after at least 15 s of sleep.
        repeat(3000) { if (condition()) return; idle(10); Thread.sleep(5) }
        fail("condition not reached")
    }

    private fun click(id: String) = click(item(soundPosition(id)))
    /**
     * isShown is true only when the lock view and every ancestor are visible and attached, so a
     * hidden parent reads as unlocked.
     */
    private fun locked(id: String) = item(soundPosition(id)).findViewById<View>(R.id.sound_item_lock)!!.isShown
    private fun title(position: Int) = item(position).findViewById<TextView>(R.id.sound_item_title)!!.text.toString()
    /**
     * Throws on the !! when no media item or no playback properties are set, so call it only once
     * the player has an item.
     */
    private fun uri(exo: SimpleExoPlayer) = exo.currentMediaItem!!.playbackProperties!!.uri.toString()

    @Test
    fun listShowsThreeColumnGridWithFullRowsAndLockedPaidSounds() {
        launch(); page(1)
        val list = view<RecyclerView>(R.id.soundRecyclerView)
        assertEquals(sounds.soundItems.size, list.adapter!!.itemCount)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        fun span(position: Int) = (item(position).layoutParams as GridLayoutManager.LayoutParams).spanSize
        val purchase = sounds.soundItems.indexOfFirst { it is PurchaseItem }
        // In the 3-column grid, the title at position 0 and the purchase row take a full row (3),
        // while a sound takes one cell (1).
        assertEquals(listOf(3, 1, 3), listOf(span(0), span(soundPosition("fire")), span(purchase)))
        assertEquals(app.getString(R.string.sound_title_ambient), title(0))
        assertFalse(locked("fire"))
        assertTrue(locked("forest_owl") && locked("weather_thunder"))
    }

    @Test
    fun tappingSoundsPlaysLoopsSwitchesAndPausesInTheService() {
        launch(); val exo = exo(startService()); page(1)
        click("fire")
        // The play state is asserted right after the click. Only the player's readiness and uri
        // below need waiting.
        assertEquals(PLAYING to "fire", playState.playState to playState.track!!.soundId)
        assertTrue(item(soundPosition("fire")).isSelected && logged("logEvent custom_play_sound"))
        await { exo.playbackState == Player.STATE_READY }
        assertEquals("asset:///nature_fire.mp3", uri(exo))
        // REPEAT_MODE_ALL keeps the single sound looping instead of ending at its last frame.
        assertTrue(exo.playWhenReady && exo.repeatMode == Player.REPEAT_MODE_ALL)
        click("wind")
        assertEquals(PLAYING to "wind", playState.playState to playState.track!!.soundId)
        assertFalse(item(soundPosition("fire")).isSelected)
        // The uri is checked inside the wait, because just after the click the player may still
        // hold the fire file.
        await { exo.playbackState == Player.STATE_READY && uri(exo) == "asset:///nature_wind.mp3" }
        // A second tap on the sound that is playing pauses it instead of restarting it.
        click("wind")
        assertEquals(PAUSED, playState.playState)
        assertFalse(exo.playWhenReady || item(soundPosition("wind")).isSelected)
    }

    @Test
    fun lockedSoundPlaysFiveSecondPreviewThenShowsPurchaseHint() {
        launch(); page(1)
        click("forest_owl")
        idle(3000)
        assertEquals(PLAYING to "forest_owl", playState.playState to playState.track!!.soundId)
        // The preview is still playing after the first idle and has stopped, with its hint toast,
        // after this one.
        idle(1000)
        assertEquals(STOPPED, playState.playState)
        assertEquals(app.getString(R.string.purchase_hint_forest), toast())
    }

    @Test
    fun pauseButtonPausesTheSound() {
        launch(); page(1)
        click("fire")
        click(view(R.id.pauseButton))
        assertEquals(PAUSED, playState.playState)
    }

    @Test
    fun infoIconShowsCreditsAndCloseIconOrBackReturnsToSounds() {
        launch(); page(1)
        val list = view<RecyclerView>(R.id.soundRecyclerView)
        val info = sounds.soundItems.indexOfFirst { it is IconItem && it.action == SoundAction.INFO }
        val credits = app.getString(R.string.fire_crackling_title)
        val ambient = app.getString(R.string.sound_title_ambient)
        click(item(info))
        assertEquals(credits, title(0))
        click(item(list.adapter!!.itemCount - 2)) // the close icon, middle of the last row
        assertEquals(ambient, title(0))
        click(item(info))
        assertEquals(credits, title(0))
        // Back must close the credits and not the activity, which is why isFinishing must stay
        // false.
        activity.onBackPressed(); idle()
        assertEquals(ambient, title(0))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun titleRowWithoutSubtitleShowsItsTitle() {
        launch(); page(1)
        val holder = view<RecyclerView>(R.id.soundRecyclerView).findViewHolderForAdapterPosition(0) as TitleViewHolder
        // Rebinds the live holder at position 0 with a TitleItem whose second value is 0, then
        // checks that the title shows while the subtitle view is hidden.
        holder.bind(TitleItem(R.string.sound_title_noises, 0))
        assertTrue(holder.itemView.findViewById<View>(R.id.sound_item_title)!!.isShown)
        assertFalse(holder.itemView.findViewById<View>(R.id.sound_item_subtitle)!!.isShown)
    }

    @Test
    fun sleepTimerFadesVolumeThenPausesRestoresVolumeAndStopsService() {
        launch(); val exo = exo(startService()); page(1)
        click("fire")
        click(view(R.id.mainTimeButton)); click(view(R.id.mainTimeSelButton15))
        // 449 s plus the 451 s below make 900 s, the 15 minutes chosen. Near the halfway point the
        // volume must be 0.5^0.2, about 0.871, within 0.001.
        time.advanceTimeBy(449, TimeUnit.SECONDS); idle()
        assertEquals(0.5.pow(0.2).toFloat(), exo.volume, 0.001f)
        time.advanceTimeBy(451, TimeUnit.SECONDS); idle()
        assertEquals(PAUSED, playState.playState)
        // The volume is back at 1 after the pause, so the next play does not start faded.
        assertEquals(1f, exo.volume)
        // Robolectric records stopped services, and the next one must be FoxyService.
        assertEquals(FoxyService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun soundThatCannotLoadShowsPlayError() {
        launch(); startService()
        // Toggles a SoundItem for missing.mp3 directly through sounds, without the list, then
        // waits for the play-error toast.
        sounds.toggle(SoundItem("missing.mp3", 0, "missing"))
        await { toast() == app.getString(R.string.error_play_music) }
    }
}
