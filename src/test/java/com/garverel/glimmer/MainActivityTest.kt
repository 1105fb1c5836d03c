/*
 * Checks that launch lands on the light tab and requests FoxyService, that each tab selects itself
 * and moves the pager to its page, and that back finishes the activity.
 */
package com.garverel.glimmer

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.garverel.glimmer.dreamingservice.FoxyService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTestBase() {
    @Test
    fun launchShowsLightPageStartsServiceTabsSwitchPagesAndBackFinishes() {
        launch()
        val pager = view<ViewPager>(R.id.mainViewPager)
        assertEquals(0, pager.currentItem % 3)
        assertTrue(view<View>(R.id.mainTabLight).isSelected)
        assertEquals(FoxyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Tabs are visited as sounds, filter, light, so each click changes the page.
        for ((tab, index) in listOf(R.id.mainTabSounds to 1, R.id.mainTabFilter to 2, R.id.mainTabLight to 0)) {
            click(view(tab))
            assertEquals(index, pager.currentItem % 3)
            assertTrue(view<View>(tab).isSelected)
        }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
