/*
 * Builds a settings screen with an autoplay switch, a dialog that clears favourite-song
 * notifications, a privacy-policy link and a cookie-consent editor. The autoplay switch is driven
 * only by the stored preference: its button flips the stored value, and a subscription to the
 * preference's observable pushes each change back into the switch. Consent editing runs in a
 * coroutine scope kept in cookiesScope, which onDestroyView cancels before it releases the
 * binding.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.radio105.databinding.FragmentImpostazioniBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.utils.share.openBrowser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ImpostazioniFragment : BaseFragment() {

    companion object {
        fun new_() = ImpostazioniFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why the later calls use safe
     * calls.
     */
    private var _binding: FragmentImpostazioniBinding? = null

    /**
     * Kept so that onDestroyView can cancel any consent coroutine still running when the view goes
     * away.
     */
    private var cookiesScope: CoroutineScope? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImpostazioniBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val impostazioniAutoplay = app.impostazioniAutoplay

        _binding?.run {
            switchAutoplay.isChecked = impostazioniAutoplay.get()
            // Writes to the preference instead of the switch, so the switch changes only through
            // the subscription at the end of onViewCreated.
            buttonImpostazioniAutoplay.setOnClickListener {
                impostazioniAutoplay.set(!impostazioniAutoplay.get())
            }

            buttonCancellaNotifiche.setOnClickListener {
                AlertDialog.Builder(requireActivity())
                    .setTitle("Conferma")
                    .setMessage("Stai eliminando le notifiche per i brani preferiti. Sei sicuro?")
                    .setPositiveButton("Ok") { _, _ -> app.alertForSongClear(view) }
                    .setNegativeButton("Annulla") { _, _ -> }
                    .create().show()
            }
        }

        // Read once when the view is created, so a later remote-config change reaches the button
        // only after the view is rebuilt.
        val privacyPolicyUrl: String = FirebaseRemoteConfigManager.shared.getPrivacyPolicyUrl()

        _binding?.buttonPrivacyPolicy?.setOnClickListener { openBrowser(requireContext(), privacyPolicyUrl) }

        // A new scope for each view; it runs on the main thread, so the consent UI calls start
        // there.
        val mainScope = CoroutineScope(Dispatchers.Main)
        cookiesScope = mainScope

        _binding?.buttonCookiesPolicy?.setOnClickListener {

            mainScope.launch {

                // ready(recupero la configurazione per editare i consensi)
                try {
                    // Suspends until ready() completes, and any failure returns early so
                    // editConsent is never called without a configuration.
                    RTILabConsentKit.getInstance().ready().await()
                } catch (e: java.lang.Exception) {
                    // ready failed, qui puoi gestire eccezioni
                    return@launch
                }

                // Configurazione presente procedo con la edit dei consensi e chiamata UI
                try {
                    // Runs only after ready() has succeeded, and its errors are caught and
                    // dropped.
                    RTILabConsentKit.getInstance().editConsent(activity)
                        .await()
                } catch (e: java.lang.Exception) {
                    // edit failed, qui puoi gestire eccezioni
                }

            }
        }

        // Also sets the switch after the binding is cleared; the safe call turns that update into
        // a no-op.
        onCreateSubscriptions.add(impostazioniAutoplay.asObservable().subscribe {
            _binding?.switchAutoplay?.isChecked = it
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled before the binding is nulled so that no pending consent step outlives the
        // view.
        cookiesScope?.cancel()
        cookiesScope = null
        _binding = null
    }

}
