package it.mediaset.radio105.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView drawn slightly enlarged and shifted against the device's tilt while its sensor is
 * registered.
 */
class ParallaxImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs), SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val scale = 1.1f

    init {
        scaleX = scale
        scaleY = scale
    }

    fun registerSensorManager() {
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun unregisterSensorManager() {
        sensorManager?.unregisterListener(this)
        translationX = 0f
        translationY = 0f
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Tilt (gravity share on each axis, -1..1) moves the image by at most the enlarged margin.
        val maxX = width * (scale - 1) / 2
        val maxY = height * (scale - 1) / 2
        translationX = (-event.values[0] / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f) * maxX
        translationY = (event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f).coerceIn(-1f, 1f) * maxY
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
