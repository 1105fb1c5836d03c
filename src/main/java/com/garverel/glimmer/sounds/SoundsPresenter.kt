/*
 * Drives the sounds screen. It keeps a fixed list of title and credit entries plus a close icon,
 * and builds an adapter that starts out on the sound player's list. INFO and CLOSE clicks swap the
 * adapter between those two lists. Sound clicks toggle playback, and when a play is not immediate
 * a delayed task stops it and shows a purchase hint. Player state changes and billing changes both
 * redraw the whole grid, so bindView must run once the view exists and clearSubscriptions when the
 * screen goes away.
 */
package com.garverel.glimmer.sounds

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garverel.glimmer.DreamingApplication
import com.garverel.glimmer.R
import com.garverel.glimmer.utils.PurchaseManager
import com.garverel.glimmer.utils.ToastHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber.d

class SoundsPresenter(private val context: Context)
    : SoundClickListener, PurchaseClickListener, PurchaseManager.PurchaseListener {

    /**
     * The credits list; it is only shown after an INFO click.
     */
    private val items = ArrayList<SoundListItem>()
    private val adapter: SoundsAdapter2
    /**
     * A single handler, so removeCallbacksAndMessages(null) in playItem cancels any stop still
     * pending from an earlier click.
     */
    private val handler = Handler()
    private val disposables = CompositeDisposable()

    init {
        items.add(TitleItem(R.string.fire_crackling_title, R.string.fire_crackling_credits))
        items.add(TitleItem(R.string.forest_at_night_title, R.string.forest_at_night_credits))
        items.add(TitleItem(R.string.thunder_rain_title, R.string.thunder_rain_credits))
        items.add(TitleItem(R.string.wind_noise_title, R.string.wind_noise_credits))
        items.add(TitleItem(R.string.bow_river_winter_title, R.string.bow_river_winter_credits))
        items.add(TitleItem(R.string.seaside_title, R.string.seaside_credits))
        items.add(
            TitleItem(
                R.string.cz_the_temperature_of_the_air_on_the_bow_of_the_kaleetan_title,
                R.string.cz_the_temperature_of_the_air_on_the_bow_of_the_kaleetan_credits
            )
        )
        items.add(
            TitleItem(
                R.string.cz_theres_probably_no_time_title,
                R.string.cz_theres_probably_no_time_credits
            )
        )
        items.add(TitleItem(R.string.cz_nirvanavevo_title, R.string.cz_nirvanavevo_credits))
        items.add(
            TitleItem(
                R.string.cz_the_49th_street_galleria_title,
                R.string.cz_the_49th_street_galleria_credits
            )
        )
        items.add(
            TitleItem(
                R.string.cz_that_kid_in_fourth_grade_who_really_liked_the_denver_broncos_title,
                R.string.cz_that_kid_in_fourth_grade_who_really_liked_the_denver_broncos_credits
            )
        )
        items.add(
            TitleItem(
                R.string.cz_undercover_vampire_policeman_title,
                R.string.cz_undercover_vampire_policeman_credits
            )
        )
        items.add(TitleItem(R.string.kml_ambient_title, R.string.kml_ambient_credits))
        items.add(TitleItem(R.string.kml_dewdrop_fantasy_title, R.string.kml_dewdrop_fantasy_credits))
        items.add(TitleItem(R.string.kml_drone_in_d_title, R.string.kml_drone_in_d_credits))
        items.add(TitleItem(R.string.kml_music_for_manatees_title, R.string.kml_music_for_manatees_credits))
        items.add(TitleItem(R.string.kml_peace_of_mind_title, R.string.kml_peace_of_mind_credits))
        items.add(TitleItem(R.string.kml_perspectives_title, R.string.kml_perspectives_credits))
        items.add(TitleItem(R.string.kml_perspectives_title, R.string.kml_perspectives_credits))
        items.add(TitleItem(R.string.whale_sounds, R.string.whale_sounds_credits))
        items.add(IconItem(-1))
        items.add(IconItem(R.drawable.icon_close, SoundAction.CLOSE))
        items.add(IconItem(-1))

        // The presenter is both the sound and the purchase click listener.
        val factory = SoundsAdapter(context, this, this)
        val appComponent = DreamingApplication.Companion
        // The adapter starts on the player's list itself, not a copy of it.
        adapter = SoundsAdapter2(appComponent.soundPlayer.soundItems, factory)

        // Every state emission redraws the grid; the subscription lives until clearSubscriptions.
        disposables.add(appComponent.soundPlayer.stateObservable.subscribe {
            adapter.notifyDataSetChanged()
        })

        // Routes purchase changes to onPurchasesChanged.
        appComponent.billingManager.setListener(this)
    }

    fun bindView(view: SoundsScreenHolder) {

        // Throws if the layout has no soundRecyclerView.
        val soundRecyclerView = view.rootView.findViewById<RecyclerView>(R.id.soundRecyclerView)!!
        soundRecyclerView.adapter = adapter

        // Three columns, and each item's spanSize says how many of them it takes, so an item with
        // spanSize 3 fills a row on its own.
        val layoutManager = GridLayoutManager(view.rootView.context, 3)

        soundRecyclerView.layoutManager = layoutManager
        soundRecyclerView.setHasFixedSize(false)

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Reads adapter.items on each call, so the spans follow list swaps.
            override fun getSpanSize(position: Int) = adapter.items[position].spanSize
        }
    }

    fun clearSubscriptions() {
        // clear disposes the state subscription but leaves the container usable; nothing
        // re-subscribes, so grid refreshes on player state stop here.
        disposables.clear()
    }

    /**
     * Returns true when the adapter was showing another list and was switched to the player's
     * list. != compares the lists element by element.
     */
    fun updateItems(): Boolean {
        val appComponent = DreamingApplication.Companion
        if (adapter.items != appComponent.soundPlayer.soundItems) {
            adapter.items = appComponent.soundPlayer.soundItems
            adapter.notifyDataSetChanged()
            return true
        }
        return false
    }

    private fun playItem(item: SoundItem, immediate: Boolean) {
        // Cancels any stop still pending before the new toggle.
        handler.removeCallbacksAndMessages(null)
        // unless immediate, stop the sound again after five seconds
        if (!immediate) {
            // 5000 ms; the task is posted before toggle runs.
            handler.postDelayed(DelayedSoundStart(item), 5000)
        }
        DreamingApplication.getSoundPlayer().toggle(item)
    }

    override
    fun onPurchaseClick(purchaseItem: PurchaseItem) {
        val purchaseManager = DreamingApplication.getBillingManager()
        // Needs the presenter to have been built with an Activity context, otherwise the cast
        // throws.
        val purchase =
            purchaseManager.purchase(context as Activity, purchaseItem.purchaseSku)
        // On error the exception is recorded and a toast shown, and runCatching drops any failure
        // from the toast. Success only logs.
        purchase.subscribeBy({
            FirebaseCrashlytics.getInstance().recordException(it)
            runCatching {
                Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_SHORT).show()
            }
        }, PurchaseCompleteAction)
    }

    override
    fun onItemClick(iconItem: IconItem, immediate: Boolean) {
        // Anything that is not a SOUND click on a SoundItem only switches lists; actions other
        // than INFO and CLOSE are ignored.
        if (iconItem !is SoundItem || iconItem.action != SoundAction.SOUND) {
            if (iconItem.action == SoundAction.INFO) {
                // already showing these items
                if (adapter.items == items) {
                    return
                }
                adapter.items = items
                adapter.notifyDataSetChanged()
            } else if (iconItem.action == SoundAction.CLOSE) {
                // already showing these items
                val appComponent = DreamingApplication.Companion
                if (adapter.items == appComponent.soundPlayer.soundItems) {
                    return
                }
                adapter.items = appComponent.soundPlayer.soundItems
                adapter.notifyDataSetChanged()
            }
        } else {
            playItem(iconItem, immediate)
        }
    }

    /**
     * Stops whatever the player is playing at that moment; item only supplies the productId for
     * the hint.
     */
    private class DelayedSoundStart(private val item: SoundItem) : Runnable {

        override
        fun run() {
            DreamingApplication.getSoundPlayer().stop()
            ToastHelper.showPurchaseHint(item.productId)
        }
    }

    override
    /**
     * Redraws every item so the grid shows the new purchase state.
     */
    fun onPurchasesChanged() {
        d("onPurchaseChanged")
        adapter.notifyDataSetChanged()
    }

    /**
     * Success callback for purchases; it only logs.
     */
    private object PurchaseCompleteAction : () -> Unit {

        override operator fun invoke() {
            d("purchase complete")
        }
    }
}
