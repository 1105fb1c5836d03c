/*
 * Holds the screen filter's colour temperature and intensity and publishes each change on a
 * replay-of-one subject, so a new subscriber gets the latest value at once. Only intensity is
 * saved to SharedPreferences, on every set, and read back in init. intensityStream emits the
 * stored value times MAX_ALPHA, so the default 0.5 comes out as 0.2.
 */
package com.garverel.glimmer.filter

import android.content.SharedPreferences
import androidx.core.content.edit
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject

class IntensityStore(private val preferences: SharedPreferences) {

    /**
     * Size 1 keeps only the last value for replay.
     */
    private val temperatureSubject = ReplaySubject.createWithSize<Temperature>(1)
    private val intensitySubject = ReplaySubject.createWithSize<Float>(1)

    val temperatureStream: Observable<Temperature> = temperatureSubject
    val intensityStream: Observable<Float> = intensitySubject.map(IntensityScale)

    var temperature: Temperature = Temperature.CANDLE
        set(value) {
            field = value
            temperatureSubject.onNext(value)
        }

    var intensity = DEFAULT_INTENSITY
        set(value) {
            field = value
            preferences.edit {
                putFloat(KEY_INTENSITY, value)
            }
            intensitySubject.onNext(value)
        }

    init {
        temperature = Temperature.NONE
        // Going through the setter writes the loaded value back to preferences and emits it.
        intensity = preferences.getFloat(KEY_INTENSITY, DEFAULT_INTENSITY)
    }

    // scales the stored intensity down to the alpha that is emitted
    private object IntensityScale : Function<Float, Float> {
        override fun apply(value: Float) = value * MAX_ALPHA
    }

    companion object {
        private const val KEY_INTENSITY = "KEY_INTENSITY"
        private const val DEFAULT_INTENSITY = 0.5f
        private const val MAX_ALPHA = 0.40f
    }
}
