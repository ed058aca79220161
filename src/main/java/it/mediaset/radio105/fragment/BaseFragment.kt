/*
 * Gives fragments two RxJava disposable bags tied to the lifecycle: one lasts from view creation
 * to view destruction, the other from start to stop. Replacing either bag disposes the old one. It
 * also pads the root view's bottom for the player widget. Screen views are reported to analytics
 * only while the fragment is visible, and the last context is kept so that onResume can send it
 * again.
 */
package it.mediaset.radio105.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import it.mediaset.radio105.application.Radio105Application
import it.mediaset.radio105.util.getToPx
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.firebase.AnalyticsSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper

open class BaseFragment : Fragment() {
    /**
     * Only true gives 90 (converted by getToPx) of bottom padding; false and null both give 0.
     */
    open val paddingForPlayerWidget: Boolean? = true

    val handler = Handler()
    @get:JvmName("app")
    val app by lazy { activity?.application as Radio105Application }

    fun getApp() = app

    /**
     * The setter disposes the previous bag before swapping, so assigning a fresh one also cancels
     * whatever the earlier bag still held.
     */
    var onCreateSubscriptions = CompositeDisposable()
        set(value) {
            field.dispose()
            field = value
        }

    var onStartSubscriptions = CompositeDisposable()
        set(value) {
            field.dispose()
            field = value
        }

    /**
     * Context from the last trackView call; after a send it carries the remote property and page
     * id. onResume sends it again.
     */
    private var _lastAnalyticsContext: AnalyticsContext? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onCreateSubscriptions = CompositeDisposable()

        val bottomPadding = if (paddingForPlayerWidget == true) 90.getToPx() else 0
        view.setPadding(0, 0, 0, bottomPadding)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onCreateSubscriptions.dispose()
    }

    override fun onStart() {
        super.onStart()
        onStartSubscriptions = CompositeDisposable()
    }

    override fun onResume() {
        super.onResume()

        trackView(_lastAnalyticsContext)
    }

    override fun onStop() {
        super.onStop()
        onStartSubscriptions.dispose()
    }

    /**
     * When the fragment is not visible and force is false, only the raw context is stored, for the
     * next onResume. When visible, a missing remote property or context returns without storing
     * anything.
     */
    fun trackView(analyticsContext: AnalyticsContext? = _lastAnalyticsContext, force: Boolean = false) {
        if ((isVisible && userVisibleHint) || force) {
            val analyticsSettings = FirebaseRemoteConfigManager.shared.valueFor("rtiLabAnalyticsKit", AnalyticsSettings::class.java)
            val property = analyticsSettings?.property

            if (analyticsContext == null || property == null) return

            // Copies the context with the remote property and a page id computed from that
            // property plus the content type and id.
            val updatedAnalyticsContext = analyticsContext.copy(property, AnalyticsHelper.shared.getPageId(property, analyticsContext.contentType, analyticsContext.contentId))
            AnalyticsHelper.shared.trackView(updatedAnalyticsContext)

            _lastAnalyticsContext = updatedAnalyticsContext
        }
        else  {
            _lastAnalyticsContext = analyticsContext
        }
    }
}
