/*
 * Singleton sensor listener that keeps the latest barometer reading in pressure for reports to
 * read. getPressure registers it once, and after that onSensorChanged overwrites the value.
 */
package com.norronex.service.report

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * The air pressure of the barometer, sent with each location report.
 */
object PressureManager : SensorEventListener {

    /**
     * Written by sensor callbacks, read from reporting threads; holds hPa from values[0].
     */
    @Volatile
    var pressure = 0f
    var hasPressureSensor = false
    /**
     * True only after registerListener succeeds, so a failed or sensorless call tries again next
     * time.
     */
    private var registered = false

    /**
     * Starts listening to the barometer once; without one, pressure stays 0.
     */
    fun getPressure(context: Context) {
        if (registered) return
        // The application context ties the listener to the process, not to the caller.
        val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
        hasPressureSensor = sensor != null
        if (sensor != null) {
            registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        pressure = event.values[0]
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
