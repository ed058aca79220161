/*
 * Shows one news article. `new_` stores the News in the fragment arguments, and the lazy `news`
 * property reads it back once the view exists. `onViewCreated` then passes it to `update`, which
 * fills the bound views, the HTML body, the share button and the banner ad. An analytics context
 * for the article is built and tracked only when an earlier context exists. `onDestroyView` calls
 * `app.trackNews` and clears the binding, so the view-filling part of `update` does nothing after
 * that.
 */
package it.mediaset.radio105.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.FragmentNewsDettaglioBinding
import it.mediaset.radio105.fragment.BaseBackFragment
import it.mediaset.radio105.view.AdViewContainer
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper
import it.mediaset.radiomodule.utils.initWebView
import it.mediaset.radiomodule.utils.share.shareStuff

class NewsDettaglioFragment : BaseBackFragment() {

    companion object {
        /**
         * Callers must pass a non-null news, because the lazy property casts the "arg_news"
         * argument to a non-null News.
         */
        fun new_(news: News?): NewsDettaglioFragment {
            val fragment = NewsDettaglioFragment()
            fragment.arguments = Bundle().apply { putSerializable("arg_news", news) }
            return fragment
        }
    }
    override val paddingForPlayerWidget = false
    /**
     * The value is resolved on first access, which happens in onViewCreated after new_ has set the
     * arguments.
     */
    private val news: News by lazy { arguments?.getSerializable("arg_news") as News }

    private var _binding: FragmentNewsDettaglioBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewsDettaglioBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        update(news)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // trackNews runs each time the view is torn down, before the binding is released.
        app.trackNews()

        _binding = null
    }

    fun update(news: News) {

        val bannerAdViewContainer = view?.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)

        // The new context copies pageSection from the last tracked context, so the article is
        // attributed to the section it was opened from.
        AnalyticsHelper.shared.lastAnalyticsContext?.let { lastAnalyticsContext ->
            val context = AnalyticsContext(
                null, null, "notizia", news.titolo ?: "", lastAnalyticsContext.pageSection, news.sezione, null, news.id?.toString() ?: "", news.link ?: "", "articolo")
            bannerAdViewContainer?.pageUrl = context.pageUrl
            trackView(context)
        }

        val imageUrl = news.image?.get(requireActivity())
        _binding?.let { binding ->
            Glide.with(requireActivity())
                .load(if (imageUrl.isNullOrEmpty()) null else imageUrl)
                .placeholder(R.drawable.cover_placeholder)
                .into(binding.imageNewsArtwork)
            binding.textNewsDate.text = news.data
            binding.textNewsTitle.text = news.titolo
            binding.textNewsSubtitle.text = news.sottotitolo

            // A missing description renders an empty body instead of failing.
            initWebView(binding.webview, binding.webviewContainer, news.descrizione ?: "", "#000000", "#FFFFFF")

            binding.buttonCondividi.setOnClickListener {
                shareStuff(activity as Context, news)
            }

            // The banner container is looked up through view, so it can be null here, and then
            // neither the scroll target nor the ad unit gets a usable value.
            binding.bannerScrollView.targetView = bannerAdViewContainer
            // The value is read from the "adv" remote-config entry under the key
            // "dfp.adunit.other"; if any step is missing, the ad unit id becomes null.
            bannerAdViewContainer?.adUnitId = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)?.AdUnitsID?.get("dfp.adunit.other")

        }
    }
}
