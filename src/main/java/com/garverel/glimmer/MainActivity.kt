/*
 * Runs a pager whose pages repeat in threes: the page position modulo 3 picks the light, sounds or
 * filter tab and which tab icon is highlighted. onCreate wires the adapter, starts far from
 * position zero, and keeps the adapter told of the current position through a page-change listener
 * and a one-shot first-child listener. onResume puts tab clicks, brightness, countdown ticks and
 * purchase re-acknowledgement into one CompositeDisposable that onPause clears. These
 * subscriptions therefore exist only while the activity is resumed.
 */
package com.garverel.glimmer

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.garverel.glimmer.brightness.ScreenBrightnessManager
import com.garverel.glimmer.dreamingservice.FoxyService
import com.garverel.glimmer.rxview.RxViewKt
import io.reactivex.disposables.CompositeDisposable
import android.widget.ImageView

class MainActivity : AppCompatActivity() {

    /**
     * Cleared rather than disposed in onPause, so it can take new subscriptions again on the next
     * onResume.
     */
    private val disposables = CompositeDisposable()
    lateinit var screenBrightnessManager: ScreenBrightnessManager
    lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Each getter calls findViewById on every access and throws if the id is absent, so none of
     * them works before setContentView in onCreate.
     */
    private val mainRoot get() = findViewById<View>(R.id.mainRoot)!!
    private val mainViewPager get() = findViewById<ViewPager>(R.id.mainViewPager)!!
    private val mainTabLight get() = findViewById<ImageView>(R.id.mainTabLight)!!
    private val mainTabSounds get() = findViewById<ImageView>(R.id.mainTabSounds)!!
    private val mainTabFilter get() = findViewById<ImageView>(R.id.mainTabFilter)!!
    private val pauseButton get() = findViewById<ImageView>(R.id.pauseButton)!!

    /**
     * Copies the manager's current brightness into settings. onResume calls this before it
     * subscribes to the settings brightness.
     */
    private fun applyScreenBrightness(){
        val brightness = screenBrightnessManager.brightness()
        DreamingApplication.getSettings().setBrightness(brightness)
    }

    fun setRootColors(colors: IntArray){
        (mainRoot.background as GradientDrawable).setColors(colors)

    }

    /**
     * Example: at position 1073741823 (tab 0), tapping tab 2 gives a diff of 2, which becomes -1,
     * so the pager moves to 1073741822, which is tab 2.
     */
    private fun scrollToTab(i: Int){
        if(mainViewPager.currentItem%3!=i) {
            // Take the shorter way round the three repeating tabs
            var diff = i - (mainViewPager.currentItem % 3)
            if(diff==-2)
                diff = 1
            if(diff==2)
                diff=-1
            mainViewPager.setCurrentItem(mainViewPager.currentItem + diff, true)
        }
    }

    fun updateTabSelection(){
        mainTabLight.isSelected = mainViewPager.currentItem%3 == 0
        mainTabSounds.isSelected = mainViewPager.currentItem%3 == 1
        mainTabFilter.isSelected = mainViewPager.currentItem%3 == 2
    }

    override fun onBackPressed() {
        // The adapter gets the first chance at a back press; the default back handling runs only
        // when it returns false.
        if(!viewPagerAdapter.handleBackPress()){
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        screenBrightnessManager = ScreenBrightnessManager(this)

        viewPagerAdapter = ViewPagerAdapter(this)

        mainViewPager.adapter = viewPagerAdapter
        // Start far in the middle so the pager can be swiped both ways
        mainViewPager.setCurrentItem(1073741823,false)
        mainViewPager.offscreenPageLimit = 1
        updateTabSelection()

        pauseButton.setOnClickListener(PauseClickListener())

        mainViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the adapter's current position in step with the pager after every swipe or
                // tab tap.
                viewPagerAdapter.setCurrentPosition(position)
                updateTabSelection()
            }

        })

        // The page-change listener is added after the initial setCurrentItem, so this listener
        // reports the start position when the first page view is attached. The cast throws if that
        // child has no Int tag. The listener removes itself after the first child, whatever that
        // child's tag is.
        mainViewPager.setOnHierarchyChangeListener(object:ViewGroup.OnHierarchyChangeListener{
            override fun onChildViewAdded(parent: View?, child: View?) {
                val childTag = child?.tag as Int
                if(childTag==1073741823%3){
                    viewPagerAdapter.setCurrentPosition(1073741823)
                }
                mainViewPager.setOnHierarchyChangeListener(null)
            }
            override fun onChildViewRemoved(parent: View?, child: View?) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPagerAdapter.release()
    }
    override fun onPause() {
        super.onPause()
        disposables.clear()
        screenBrightnessManager.setActive(false)
    }
    override fun onResume() {
        super.onResume()
        applyScreenBrightness()
        screenBrightnessManager.setActive(true)
        disposables.add(
            RxViewKt.clicks(mainTabLight).subscribe {
                scrollToTab(0)
            }
        )
        disposables.add(
            RxViewKt.clicks(mainTabSounds).subscribe {
                scrollToTab(1)
            }
        )
        disposables.add(
            RxViewKt.clicks(mainTabFilter).subscribe {
                scrollToTab(2)
            }
        )

        disposables.add(
            DreamingApplication.getSettings().getBrightness().subscribe { screenBrightnessManager.setBrightness(it) }
        )

        // Any tick from the countdown timer closes the activity, but only while it is resumed.
        disposables.add(
            DreamingApplication.getCountdownTimer().getTicks().subscribe{
                this.finish()
            }
        )
        disposables.add(DreamingApplication.getBillingManager().reacknowledgePurchases().subscribe(PurchaseAckAction))
    }

    override fun onStart() {
        super.onStart()
        FoxyService.launcher.start(this)
    }
}
