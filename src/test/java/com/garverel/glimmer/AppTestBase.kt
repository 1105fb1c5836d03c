/*
 * Base class for the Robolectric tests here. Before each test, Rx computation work goes to a
 * TestScheduler, io work runs inline, and application singletons for billing, sound and the timer
 * are reset. Helpers launch the main activity and the service it asked for, then drain the main
 * looper. click moves both the Rx clock and the looper on by one second, so delayed work settles.
 * Every activity and the service a test creates are destroyed afterwards.
 */
package com.garverel.glimmer

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.garverel.glimmer.dreamingservice.FoxyService
import com.garverel.glimmer.dreamingservice.PlaybackState
import com.garverel.glimmer.main.TimerMode
import com.garverel.glimmer.sounds.SoundItem
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Launches the app as Android does; time of the Rx computation scheduler is the test's. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * Once resetApp has run, computation scheduler lookups return this scheduler, so timed Rx work
     * only fires when a test advances it.
     */
    val time = TestScheduler()
    val app: Application get() = RuntimeEnvironment.getApplication()
    val sounds get() = DreamingApplication.getSoundPlayer()
    lateinit var activity: MainActivity
    var service: ServiceController<FoxyService>? = null
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun resetApp() {
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        Timber.plant(Timber.DebugTree())
        // Billing and sound state live in application singletons that outlast a test, so they are
        // reset here; the timer goes back to infinite so no earlier countdown carries into the
        // next test.
        BillingClient.resetForTest()
        sounds.stop()
        DreamingApplication.getCountdownTimer().setDuration(TimerMode.INFINITE)
    }

    @After
    fun tearDown() {
        service?.destroy()
        launched.forEach { it.destroy() }
        Timber.uprootAll()
        RxJavaPlugins.reset()
    }

    fun launch(): MainActivity {
        // Each controller is kept so tearDown can destroy every launched activity, including the
        // first when a test launches twice.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched.add(it) }.get()
        idle()
        return activity
    }

    /** Creates and starts the service that the activity asked for, as Android would. */
    fun startService(): FoxyService {
        // Takes the intent the activity passed to startService, so this has to follow launch; 0
        // and 1 are the flags and start id.
        val intent = shadowOf(app).nextStartedService
        service = Robolectric.buildService(FoxyService::class.java, intent).create().startCommand(0, 1)
        idle()
        return service!!.get()
    }

    /**
     * Runs main looper tasks due within the given time on Robolectric's paused clock; 0 runs only
     * the tasks already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    fun click(view: View) {
        view.performClick()
        // Rx time and looper time move on by the same second.
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        idle(1000)
    }

    fun page(index: Int) {
        click(view(listOf(R.id.mainTabLight, R.id.mainTabSounds, R.id.mainTabFilter)[index]))
        // currentItem is compared modulo 3, as the pager may report a larger index for the same
        // tab.
        assert(view<ViewPager>(R.id.mainViewPager).currentItem % 3 == index)
    }

    /** The list item view at the item's position, laid out by the sounds page. */
    fun item(position: Int): View {
        val list = view<RecyclerView>(R.id.soundRecyclerView)
        // Scrolling first makes the row get bound, since findViewHolderForAdapterPosition returns
        // null for positions that are not laid out.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Gives -1 when no sound item has that id.
     */
    fun soundPosition(id: String) = sounds.soundItems.indexOfFirst { it is SoundItem && it.soundId == id }

    /**
     * blockingFirst waits for the first emission, so the state stream has to emit on subscribe or
     * the test blocks.
     */
    val playState: PlaybackState get() = sounds.stateObservable.blockingFirst()

    fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
