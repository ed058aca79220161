/*
 * Runs a block only when no car head unit is connected, by reading the first value of the
 * CarConnection type LiveData and then detaching the observer.
 */
package it.mediaset.radiomodule.utils

import android.content.Context
import android.util.Log
import androidx.car.app.connection.CarConnection
import androidx.lifecycle.Observer

class CarUtils {
    companion object {
        /**
         * Check if connected to Android Auto and eventually run the provided code block
         */
        fun launchIfNotConnected(context: Context, block: () -> Unit) {
            val connection = CarConnection(context)
            connection.type.observeForever(object : Observer<Int> {
                override fun onChanged(status: Int) {
                    Log.d("CAR", "Connected : $status")
                    if (status == CarConnection.CONNECTION_TYPE_NOT_CONNECTED) {
                        block()
                    }
                    // Removing the observer inside onChanged makes this a one-shot check, so later
                    // connection changes never rerun the block.
                    connection.type.removeObserver(this)
                }
            })
        }
    }
}
