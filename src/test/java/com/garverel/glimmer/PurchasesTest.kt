/*
 * Exercises billing from the sounds and filter pages against the test BillingClient: starting a
 * purchase flow, owned products unlocking sounds and collapsing their rows, acknowledgement when
 * the activity opens, and the donate button. Purchase rows are found by SKU and sound rows by id,
 * by position in the sound player's item list, and read from the bound list view. Test hooks make
 * billing unavailable or add owned purchases before the step that uses them.
 */
package com.garverel.glimmer

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.garverel.glimmer.dreamingservice.PlaybackState.PlayState
import com.garverel.glimmer.sounds.PurchaseItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class PurchasesTest : AppTestBase() {
    /**
     * An unknown SKU gives -1, and item then fails for lack of a view holder.
     */
    private fun row(sku: String) = item(sounds.soundItems.indexOfFirst { it is PurchaseItem && it.purchaseSku == sku })

    private fun lock(id: String) = item(soundPosition(id)).findViewById<View>(R.id.sound_item_lock)!!.visibility

    @Test
    fun purchaseRowLaunchesBillingFlowThatEndsUnpaidAndToastsWhenBillingFails() {
        launch()
        page(1)
        click(row("sounds_forest"))
        assertTrue(logged("startPurchase sounds_forest"))
        // The test billing flow ends with USER_CANCELED, so the forest sounds stay locked and the
        // row keeps its height.
        assertTrue(logged("purchase canceled ${BillingClient.BillingResponseCode.USER_CANCELED}"))
        assertEquals(View.VISIBLE, lock("forest_owl"))
        assertNotEquals(0, row("sounds_forest").layoutParams.height)

        val weather = row("sounds_weather")
        // The row is fetched before billing goes unavailable; the next tap logs no purchase start
        // and shows purchase_failed.
        BillingClient.setAvailableForTest(false)
        click(weather)
        assertFalse(logged("startPurchase sounds_weather"))
        assertEquals(app.getString(R.string.purchase_failed), toast())
    }

    @Test
    fun ownedProductUnlocksItsSoundsAndCollapsesItsRowAndOwnedCoffeeUnlocksAllOnUpdate() {
        // Owned before launch, so the first purchase query already sees it.
        BillingClient.ownForTest("sounds_weather")
        launch()
        page(1)
        assertEquals(View.GONE, lock("weather_thunder"))
        // A bought product's row is collapsed to height 0.
        assertEquals(0, row("sounds_weather").layoutParams.height)
        click(item(soundPosition("weather_thunder")))
        // Six seconds of looper time run before the play state is read.
        idle(6000)
        assertEquals(PlayState.PLAYING, playState.playState)
        assertEquals("weather_thunder", playState.track!!.soundId)
        assertEquals(null, toast())

        assertEquals(View.VISIBLE, lock("forest_owl"))
        // Owning coffee and delivering it through onPurchasesUpdated unlocks the forest sounds
        // too, without a relaunch.
        val coffee = BillingClient.ownForTest("coffee")
        DreamingApplication.getBillingManager()
            .onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(coffee))
        idle()
        assertEquals(View.GONE, lock("forest_owl"))
        assertEquals(0, row("sounds_forest").layoutParams.height)
    }

    @Test
    fun resumeAcknowledgesPurchasedUnacknowledgedPurchases() {
        // Owned before launch and not yet acknowledged; launching the activity acknowledges it.
        val purchase = BillingClient.ownForTest("sounds_forest")
        launch()
        assertTrue(purchase.isAcknowledged)
        assertTrue(logged("Purchases acknowledged"))
    }

    @Test
    fun donateLaunchesBillingFlowWithCoffee2AndToastsWhenBillingFails() {
        launch()
        page(2)
        click(view(R.id.filter_screen_donate_container))
        assertTrue(logged("startPurchase coffee_2"))

        // Logs are cleared so the next check sees only the second tap; a failed donate shows
        // purchase_error, a different string from the sounds row's purchase_failed.
        ShadowLog.clear()
        BillingClient.setAvailableForTest(false)
        click(view(R.id.filter_screen_donate_container))
        assertFalse(logged("startPurchase"))
        assertEquals(app.getString(R.string.purchase_error), toast())
    }
}
