/*
 * Shows one radio programme's detail page from a Programma passed as an argument. loadFunction
 * supplies the detail request, and loadedFunction records analytics, sets the banner page URL and
 * fills the views from the first returned item. The favourite and alert toggles follow app-wide
 * observables subscribed in onViewCreated, and their listeners write user changes back to the app.
 * Views are reached only through the nullable _binding, which is set in onCreateView and cleared
 * in onDestroyView.
 */
package it.mediaset.radio105.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.FragmentPalinsestoDettaglioBinding
import it.mediaset.radio105.fragment.LoadingBackFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.AdViewContainer
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radio105.view.visibleOrGone
import it.mediaset.radiomodule.api.DettaglioProgramma
import it.mediaset.radiomodule.api.DettaglioProgrammaResponse
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.utils.share.shareStuff

class PalinsestoDettaglioFragment: LoadingBackFragment<DettaglioProgrammaResponse>() {
    /**
     * The cast is to a non-null type, so this needs the argument stored by new_; if it is missing,
     * the first access throws instead of yielding null.
     */
    private val programma: Programma? by lazy { arguments?.getSerializable("arg_programma") as Programma }
    private var _binding: FragmentPalinsestoDettaglioBinding? = null
    /**
     * The request runs on the io scheduler and delivers on the main thread; the !! throws if the
     * programme or its id_programma is null.
     */
    override fun loadFunction() = { app.apiController.api.dettaglioProgramma("ws_apps_105", programma?.id_programma!!).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()) }
    override fun loadedFunction(): (DettaglioProgrammaResponse) -> Unit {
        return { response: DettaglioProgrammaResponse ->
            trackView(response.analyticsContext)
            view?.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)?.pageUrl = response.analyticsContext?.pageUrl
            // An empty programma list passes null, which update shows as blank text and the
            // placeholder image.
            update(response.programma.firstOrNull())
        }
    }
    override val paddingForPlayerWidget = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentPalinsestoDettaglioBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateSubscriptions.add(app.observableFavourites.subscribe { updateIsFavourite(it.containsProgramma(programma)) })
        onCreateSubscriptions.add(app.alertForPrograms.asObservable().subscribe { updateHasAlert(it.ids.contains(programma?.id_programma)) })
    }

    fun updateIsFavourite(isFavourite: Boolean) {
        _binding?.toggleFavourite?.also {
            // Removing the listener first keeps this programmatic change from calling addOrRemove,
            // which would write back the value just read from the stream.
            it.setOnCheckedChangeListener(null)
            it.isChecked = isFavourite
            it.setOnCheckedChangeListener { _, isChecked ->
                app.favourites.addOrRemove(requireView(), programma!!, isChecked)
            }
        }
    }
    fun updateHasAlert(hasAlert: Boolean) {
        _binding?.toggleAlert?.also {
            // This is the same guard: without it, syncing from the alert stream would call
            // alertForProgram again.
            it.setOnCheckedChangeListener(null)
            it.isChecked = hasAlert
            it.setOnCheckedChangeListener { _, isChecked ->
                app.alertForProgram(view, programma?.id_programma!!, isChecked)
            }
        }
    }

    fun update(programma: DettaglioProgramma?) {
        val image = programma?.image?.get(activity)
        _binding?.apply {
            // A null or empty image URL loads null, so the cover placeholder is shown.
            Glide.with(requireActivity()).load(if (image.isNullOrEmpty()) null else image).placeholder(R.drawable.cover_placeholder).into(imageProgrammaArtwork)
            textProgrammaTitle.text = programma?.nome_programma
            textProgrammaDescription.text = programma?.indice

            buttonShare.setOnClickListener { shareStuff(activity as Context, programma) }
            buttonPodcast.visibleOrGone = programma?.hasPodcast == true
            buttonPodcast.setOnClickListener { NavigationManager.that.goSectionPodcastAudio(app, programma?.id) }
            buttonRepliche.visibleOrGone = programma?.hasReplica == true
            buttonRepliche.setOnClickListener { NavigationManager.that.goSectionReplicheDelProgramma(app, programma?.id) }
            // The row is hidden only when neither podcast nor replica exists; each button is also
            // hidden on its own.
            groupButtons.visibleOrGone = programma?.hasPodcast == true || programma?.hasReplica == true

            // The scroll view targets the banner container, which then gets the ad unit id stored
            // under dfp.adunit.other in the remote adv config.
            bannerScrollView.targetView = view?.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)
            (bannerScrollView.targetView as? AdViewContainer)?.adUnitId = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)?.AdUnitsID?.get("dfp.adunit.other")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the update methods do nothing, because every view access goes through
        // _binding?.
        _binding = null
    }

    companion object {
        fun new_(programma: Programma?): PalinsestoDettaglioFragment {
            val f = PalinsestoDettaglioFragment()
            val args = Bundle()
            args.putSerializable("arg_programma", programma)
            f.arguments = args
            return f
        }
    }
}
