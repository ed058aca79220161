/*
 * Shows one ad banner once the app reports its SDK initialized. onStart subscribes to
 * app.rtiSDKInitialized, and on each emission, on the main thread, it reads an ad unit id from
 * remote config, requests a banner from AdvProvider and puts it in the container, replacing any
 * earlier banner.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.reactivex.android.schedulers.AndroidSchedulers

import it.mediaset.radio105.databinding.FragmentBannerBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.util.AdvProvider
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager

class BannerFragment : BaseFragment() {

    private var _binding: FragmentBannerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBannerBinding.inflate(inflater, container, false)

        return _binding!!.root
    }

    override fun onStart() {
        super.onStart()
        onStartSubscriptions.add(
            app.rtiSDKInitialized
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // If the "adv" config, its AdUnitsID map or the "dfp.adunit.other" key is
                    // missing, the chain ends as null and no banner is requested.
                    FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)
                        ?.AdUnitsID?.get("dfp.adunit.other")
                    ?.let {
                        val banner = AdvProvider.shared?.requestBanner(requireContext(), it, null)
                        // The binding is null after onDestroyView, so an emission that arrives
                        // then changes no views.
                        _binding?.let {
                            it.bannerContainer.removeAllViews()
                            it.bannerContainer.addView(banner)
                        }
                    }
                }

        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun new() = BannerFragment()
    }
}
