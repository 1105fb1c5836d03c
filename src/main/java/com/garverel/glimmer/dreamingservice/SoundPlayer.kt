/*
 * Holds the ordered catalogue of sound list entries and the current sound, and publishes every
 * playback change as a new PlaybackState on a BehaviorSubject. A late subscriber to
 * stateObservable therefore gets the latest state at once. play, pause, stop and toggle first
 * update the items' selected flags and currentSound, and only then emit. Volume goes out on its
 * own subject. Load failures from toggle go out on errors.
 */
package com.garverel.glimmer.dreamingservice

import android.os.Bundle
import com.garverel.glimmer.DreamingApplication
import com.garverel.glimmer.R
import com.garverel.glimmer.sounds.IconItem
import com.garverel.glimmer.sounds.PurchaseItem
import com.garverel.glimmer.sounds.SoundAction
import com.garverel.glimmer.sounds.SoundItem
import com.garverel.glimmer.sounds.SoundListItem
import com.garverel.glimmer.sounds.TitleItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SoundPlayer {

    /**
     * The order of entries is the display order. Each state is built from this list, and the
     * selected flags of its items are changed in place by play, pause and stop.
     */
    val soundItems = ArrayList<SoundListItem>()
    private var currentSound : SoundItem? = null

    /**
     * Property initializers and init blocks run in the order they are written. This first state is
     * therefore built before init fills soundItems, with currentSound null and the state STOPPED.
     */
    private val stateSubject: BehaviorSubject<PlaybackState> = BehaviorSubject.createDefault(
        PlaybackState(soundItems, currentSound, PlaybackState.PlayState.STOPPED)
    )
    private val volumeSubject: BehaviorSubject<Float> = BehaviorSubject.createDefault(1.0f)
    /**
     * A PublishSubject replays nothing, so only subscribers present when an error is emitted
     * receive it.
     */
    val errors: PublishSubject<PlaybackError> = PublishSubject.create()

    val stateObservable : Observable<PlaybackState> = stateSubject
    val volumeObservable : Observable<Float> = volumeSubject

    /**
     * Each TitleItem starts a group. The forest and weather groups end with a PurchaseItem that
     * carries the same string as the last argument of their sound items.
     */
    init {
        soundItems.add(TitleItem(R.string.sound_title_ambient, R.string.sound_subtitle_nature))
        soundItems.add(SoundItem("nature_fire.mp3", R.drawable.picture_fire,"fire"))
        soundItems.add(SoundItem("nature_insects_low_freq.mp3", R.drawable.picture_meadow,"meadow"))
        soundItems.add(SoundItem("nature_thunder_rain.mp3", R.drawable.picture_thunder,"thunder"))
        soundItems.add(SoundItem("nature_wind.mp3", R.drawable.picture_wind,"wind"))
        soundItems.add(SoundItem("nature_river.mp3", R.drawable.picture_river,"river"))
        soundItems.add(SoundItem("nature_seaside.mp3", R.drawable.picture_wave,"wave"))

        soundItems.add(TitleItem(R.string.sound_title_noises, R.string.sound_subtitle_calming))
        soundItems.add(SoundItem("noise_huge_fan.mp3", R.drawable.picture_fan,"huge_fan"))
        soundItems.add(SoundItem("noise_brown_noise.mp3", R.drawable.picture_brown_nose,"brown_noise"))
        soundItems.add(SoundItem("noise_car_idle.mp3", R.drawable.picture_car_idle,"car_idle"))
        soundItems.add(SoundItem("heart.ogg", R.drawable.picture_heart,"heart"))
        soundItems.add(SoundItem("cat_purr.ogg", R.drawable.picture_cat_purr,"cat_purr"))
        soundItems.add(SoundItem("whales.ogg", R.drawable.picture_whales,"whale"))

        soundItems.add(TitleItem(R.string.sound_title_music_by, R.string.sound_subtitle_chris))
        soundItems.add(SoundItem("chris01.mp3", R.drawable.picture_chris1,"chris1"))
        soundItems.add(SoundItem("chris03.mp3", R.drawable.picture_chris3,"chris3"))
        soundItems.add(SoundItem("chris04.mp3", R.drawable.picture_chris4,"chris4"))
        soundItems.add(SoundItem("chris05.mp3", R.drawable.picture_chris5,"chris5"))
        soundItems.add(SoundItem("chris06.mp3", R.drawable.picture_chris6,"chris6"))
        soundItems.add(SoundItem("chris07.mp3", R.drawable.picture_chris7,"chris7"))

        soundItems.add(TitleItem(R.string.sound_title_ambient, R.string.sound_subtitle_forest))
        soundItems.add(SoundItem("forest_germany.ogg", R.drawable.picture_forest4,"forest_germany", "sounds_forest"))
        soundItems.add(SoundItem("forest_owl.ogg", R.drawable.picture_forest5,"forest_owl", "sounds_forest"))
        soundItems.add(SoundItem("forest_crickets_night_urban.ogg", R.drawable.picture_forest3,"forest_crickets", "sounds_forest"))
        soundItems.add(SoundItem("forest_john_woodpecker.ogg", R.drawable.picture_forest7,"forest_woodpecker", "sounds_forest"))
        soundItems.add(SoundItem("forest_stream_river_water_up_close.ogg", R.drawable.picture_forest2,"forest_creek", "sounds_forest"))
        soundItems.add(SoundItem("forest_frogs.ogg", R.drawable.picture_forest6,"forest_frog", "sounds_forest"))
        soundItems.add(PurchaseItem(R.string.purchase_forest_sub, "sounds_forest"))

        soundItems.add(TitleItem(R.string.sound_title_music_by, R.string.sound_subtitle_kevin))
        soundItems.add(SoundItem("kevin_macleod_ambiment_low_freq.mp3", R.drawable.picture_chris1,"kevin_ambient"))
        soundItems.add(SoundItem("kevin_macleod_dewdrop_fantasy_low_freq.mp3", R.drawable.picture_chris3,"kevin_dewdrop"))
        soundItems.add(SoundItem("kevin_macleod_drone_in_d_low_freq.mp3", R.drawable.picture_chris4,"kevin_drone"))
        soundItems.add(SoundItem("kevin_macleod_music_for_manatees_low_freq.mp3", R.drawable.picture_chris5,"kevin_music"))
        soundItems.add(SoundItem("kevin_macleod_peace_of_mind_low_freq.mp3", R.drawable.picture_chris6,"kevin_peace"))
        soundItems.add(SoundItem("kevin_macleod_perspectives_low_freq.mp3", R.drawable.picture_chris7,"kevin_perspectives"))

        soundItems.add(TitleItem(R.string.sound_title_ambient, R.string.sound_subtitle_weather))
        soundItems.add(SoundItem("weather_rain_heavy_rural.ogg", R.drawable.picture_weather1,"weather_heavy_drops", "sounds_weather"))
        soundItems.add(SoundItem("weather_rainwalker_rain_on_roof.ogg", R.drawable.picture_weather4,"weather_rain_on_roof", "sounds_weather"))
        soundItems.add(SoundItem("weather_rain_on_window.ogg", R.drawable.picture_weather5,"weather_rain_on_window", "sounds_weather"))
        soundItems.add(SoundItem("weather_cyprus_storm_wind_on_see.ogg", R.drawable.picture_weather6,"weather_sea_wind", "sounds_weather"))
        soundItems.add(SoundItem("weather_chill_wind.ogg", R.drawable.picture_weather7,"weather_snow_storm", "sounds_weather"))
        soundItems.add(SoundItem("weather_rain_strong_with_thunders.ogg", R.drawable.picture_weather3,"weather_thunder", "sounds_weather"))
        soundItems.add(PurchaseItem(R.string.purchase_weather_sub, "sounds_weather"))


        soundItems.add(TitleItem(R.string.track_information, R.string.copyrights))
        soundItems.add(IconItem(-1))
        soundItems.add(IconItem(R.drawable.audacity, SoundAction.INFO))
        soundItems.add(IconItem(-1))

    }

    /**
     * Every call emits a new PlaybackState built from the current list and currentSound. Callers
     * must therefore update currentSound and the selected flags before calling it.
     */
    private fun setState(state: PlaybackState.PlayState){
        stateSubject.onNext(
            PlaybackState(soundItems, currentSound, state)
        )
    }

    private fun isPlaying() : Boolean{
        // The subject was created with a default value, so value is present here.
        return stateSubject.value!!.playState == PlaybackState.PlayState.PLAYING
    }

    /**
     * Keeps currentSound, so a later toggle on the same item takes the same-item branch and
     * resumes it through play.
     */
    fun pause(){
        timber.log.Timber.d("pause")
        soundItems.forEach { it.selected = false }
        setState(PlaybackState.PlayState.PAUSED)
    }

    /**
     * Afterwards exactly one item is selected. The method does not check that soundItem belongs to
     * soundItems.
     */
    fun play(soundItem: SoundItem){
        timber.log.Timber.d("play")
        soundItems.forEach { it.selected = false }
        soundItem.selected = true
        currentSound = soundItem
        setState(PlaybackState.PlayState.PLAYING)

    }

    fun setVolume(v: Float){
        // A 0.2 power raises low values: 0.5 gives about 0.87, 0.1 gives about 0.63, and 0 and 1
        // stay unchanged. A negative v gives NaN from Math.pow.
        volumeSubject.onNext(Math.pow(v.toDouble(), 0.2).toFloat())
    }

    /**
     * Clearing currentSound makes the next toggle of any item take the new-sound branch, which
     * logs an analytics event.
     */
    fun stop(){
        timber.log.Timber.d("stop")
        soundItems.forEach { it.selected = false }
        currentSound = null
        setState(PlaybackState.PlayState.STOPPED)
    }

    /**
     * If the item is the current sound, toggle pauses it when it is playing and otherwise plays it
     * again. Any other item, including every item when nothing is current, logs a
     * custom_play_sound event with its soundId and is then played.
     */
    fun toggle(soundItem: SoundItem){
        timber.log.Timber.d(" toggle ${soundItem == currentSound}")
        if(soundItem==currentSound){
            if(isPlaying()){
                pause()
            }else{
                play(soundItem)
            }
        }else{
            val bundle = Bundle()
            bundle.putString("song", soundItem.soundId)
            DreamingApplication.getTracker().logEvent("custom_play_sound", bundle)
            // Only this branch is wrapped. An exception here is recorded to Crashlytics and
            // emitted as COUDLNT_LOAD instead of being thrown to the caller.
            try {
                play(soundItem)
            } catch (ex:Exception){
                FirebaseCrashlytics.getInstance().recordException(ex)
                errors.onNext(PlaybackError.COUDLNT_LOAD)
            }
        }
    }

    enum class PlaybackError {
        COUDLNT_LOAD
    }

}
