/*
 * Shows the side menu. Every wired section view sends its click to onClick, which asks
 * NavigationManager to open the section matching the clicked view's id. While started, it shows
 * the favourites count and follows SDK initialisation. Once the SDK reports true, it fetches the
 * user and updates the login and logout views on the main thread. The binding exists only from
 * onCreateView to onDestroyView, so callbacks reach it through null-safe calls.
 */
package it.mediaset.radio105.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.FragmentMenuBinding
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.setVisibleOrGone

class MenuFragment : BaseFragment(), View.OnClickListener {
    /**
     * Null turns off the bottom padding from BaseFragment, since only true adds it.
     */
    override val paddingForPlayerWidget = null
    private var _binding: FragmentMenuBinding? = null

    override fun onClick(v: View?) {
        // A null view falls back to the home section id.
        NavigationManager.that.goSection(app, v?.id ?: R.id.sectionMenuHome)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the binding is kept for the listener wiring and the later
        // callbacks.
        return FragmentMenuBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding?.let { binding ->
            binding.sectionMenuHome.setOnClickListener(this)
            binding.sectionMenuPalinsesto.setOnClickListener(this)
            binding.sectionMenuRadio105Tv.setOnClickListener(this)
            binding.sectionMenuRepliche.setOnClickListener(this)
            binding.sectionMenuPodcast.setOnClickListener(this)
            binding.sectionMenuPlaylist.setOnClickListener(this)
            binding.sectionMenuWebRadio.setOnClickListener(this)
            binding.sectionMenuMedia.setOnClickListener(this)
            binding.sectionMenuNews.setOnClickListener(this)
            binding.sectionMenuSveglia.setOnClickListener(this)

            binding.sectionMenuContatti.setOnClickListener(this)
            binding.sectionMenuPreferiti.setOnClickListener(this)
            binding.sectionMenuImpostazioni.setOnClickListener(this)
            binding.sectionMenuLogin.setOnClickListener(this)
            binding.sectionMenuLogout.setOnClickListener(this)
            binding.sectionMenuClose.setOnClickListener(this)
        }
    }

    override fun onStart() {
        super.onStart()

        // Each emission writes the favourites size. Once the view is destroyed the binding is null
        // and the write is skipped.
        onStartSubscriptions.add(app.observableFavourites.subscribe {
            _binding?.textMenuFavouriteNum?.text = it.size().toString()
        })

        // Login starts hidden on every start, before any SDK result arrives.
        _binding?.sectionMenuLogin?.setVisibleOrGone(false)

        // Initialisation flags are delivered on the main thread. A false value does nothing, and
        // errors are dropped by the empty handler.
        app.rtiSDKInitialized.observeOn(AndroidSchedulers.mainThread()).let {
            onStartSubscriptions.add(it
                    .subscribe({
                        if (it) {
                            // The user lookup runs on the io scheduler and returns on the main
                            // thread. Its subscription also joins onStartSubscriptions, so onStop
                            // cancels it together with the outer one.
                            RTILabSDK.getRTILabContext().user()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .let {
                                        onStartSubscriptions.add(it.subscribe({
                                            _binding?.apply {
                                                sectionMenuLogin.setVisibleOrGone(false)
                                                sectionMenuLogout.setVisibleOrGone(false)
                                            }
                                        }) {
                                            _binding?.sectionMenuLogin?.setVisibleOrGone(false)
                                        })
                                    }
                        }
                    }) {  })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps no views past view destruction; pending callbacks then see
        // null and skip.
        _binding = null
    }
}
