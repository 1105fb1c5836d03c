/*
 * Launches MainActivity under Robolectric and runs the main looper until idle. It then prints
 * which pager page is current, that page's view tree with ids, texts and selection, and the first
 * service the app started. The current page is the child whose tag equals currentItem mod 3, so
 * page tags must be the ints 0 to 2 in light, sounds, filter order.
 */
package com.garverel.glimmer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start command: launches MainActivity as Android does and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.mainLooper).idle()
        val pager = activity.findViewById<ViewPager>(R.id.mainViewPager)!!
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.tag == pager.currentItem % 3 }
        println("Glimmer: MainActivity shows the " + listOf("light", "sounds", "filter")[page.tag as Int] + " page")
        printTree(page, "  ")
        println("started service: " + shadowOf(activity.application).nextStartedService?.component?.className)
    }

    private fun printTree(view: View, indent: String) {
        // Views with no id have View.NO_ID, which is -1, so they print no entry name.
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} $id$text" + if (view.isSelected) " (selected)" else "")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
