/*
 * Base activity for the app: it wraps the base context with ViewPump and keeps two RxJava
 * disposable bags tied to the lifecycle. One bag is replaced in onCreate and disposed in
 * onDestroy. The other is replaced in onStart and disposed in onStop. Subclasses add subscriptions
 * to the bag that matches how long they should live.
 */
package it.mediaset.radio105.activity.common

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.disposables.CompositeDisposable

import it.mediaset.radio105.application.Radio105Application

open class BaseActivity: AppCompatActivity() {

	// Application
	@get:JvmName("app")
	val app : Radio105Application by lazy {
		// The cast throws ClassCastException if the manifest's application class is not
		// Radio105Application.
		application as Radio105Application
	}

	fun getApp() = app

	// Subscriptions
	@get:JvmName("onCreateSubscriptions")
	var onCreateSubscriptions : CompositeDisposable = CompositeDisposable()
		set(value) {
			// Disposing the old bag before swapping cancels every subscription still held in it.
			field.dispose()
			field = value
		}
	fun getOnCreateSubscriptions() = onCreateSubscriptions
	var onStartSubscriptions : CompositeDisposable = CompositeDisposable()
		set(value) {
			field.dispose()
			field = value
		}

	//region Lyfecycle

	override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		onCreateSubscriptions = CompositeDisposable()
	}

	override fun onDestroy() {
		super.onDestroy()
		onCreateSubscriptions.dispose()
	}

	override fun onStart() {
		super.onStart()
		onStartSubscriptions = CompositeDisposable()
	}

	override fun onStop() {
		super.onStop()
		onStartSubscriptions.dispose()
	}

	//endregion
}
