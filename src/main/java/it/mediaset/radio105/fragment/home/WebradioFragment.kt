/*
 * Loads the web radio list from the API and shows webradio channels followed by music stars in one
 * RecyclerView, with a category label on the first row of each group. The request runs on the io
 * scheduler and is delivered on the main thread, where loadedFunction records analytics and pushes
 * both lists into WebradioAdapter. While the fragment is resumed, current media metadata updates
 * the adapter so the playing radio shows an animated histogram. The adapter is created in
 * onViewCreated, and every call on it is null-safe, so updates that arrive before then do nothing.
 */
package it.mediaset.radio105.fragment.home

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.adapter.BannerAdapterWrapper
import it.mediaset.radio105.databinding.FragmentSectionWithSelectorBinding
import it.mediaset.radio105.databinding.ItemWebradioBinding
import it.mediaset.radio105.fragment.LoadingFragment
import it.mediaset.radio105.view.setElevated
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radio105.view.setVisibleOrInvisible
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.WebRadioListResponse
import it.mediaset.radiomodule.api.WebRadios
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.shareStuff
import kotlinx.android.extensions.LayoutContainer

class WebradioFragment : LoadingFragment<WebRadioListResponse>() {

    private var _binding: FragmentSectionWithSelectorBinding? = null

    /**
     * Throws IllegalStateException outside the window from onCreateView to onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    private var webradioAdapter: WebradioAdapter? = null

    /**
     * The request is observed on the main thread because the loaded handler updates the adapter
     * and its views.
     */
    override fun loadFunction() = {
        app.apiController.api.webRadioList( "ws_apps_105" )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Stores the analytics page URL on the adapter and tracks the page view before the lists are
     * applied.
     */
    override fun loadedFunction() = { response: WebRadioListResponse ->
        app.manageResponse(response)
        webradioAdapter?.pageUrl = response.analyticsContext?.pageUrl
        trackView(response.analyticsContext)

        update(response.webradios)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textTitle.text = "WEBRADIO"
        // Runs when a user starts a radio and tracks that radio's own analytics context.
        webradioAdapter = WebradioAdapter(app) {
            trackView(
                it.analyticsContext
            )
        }
        binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.recycler.adapter = webradioAdapter

    }


    override fun onResume() {
        super.onResume()

        // Each metadata change sets currentMediaId, and the adapter then rebinds every row so that
        // only the matching radio shows as playing.
        onCreateSubscriptions.add(
            app
                .observableCurrentMediaMetadata
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { webradioAdapter?.currentMediaId = it.description.mediaId }
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not retained; the binding getter throws until
        // the view is created again.
        _binding = null
    }

    /**
     * A null WebRadios leaves the adapter as it is; otherwise each setter triggers its own full
     * refresh, so one update refreshes twice.
     */
    fun update(webradios: WebRadios?) {
        webradios?.let {
            webradioAdapter?.webradio = webradios.webradioChannel
            webradioAdapter?.musicStars = webradios.musicStar
        }

    }

    class RadioHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView) , LayoutContainer {

        /**
         * showHistogram marks the playing radio, and the category label is shown only when
         * showHeader is true and header is non-null.
         */
        fun bind(
            app: RadioApplication,
            radio: Radio,
            showHistogram: Boolean,
            showHeader: Boolean,
            header: String?,
            onSelected: () -> Unit
        ) {

            ItemWebradioBinding.bind(itemView).let {

                val url = radio.immagine?.android
                // An empty URL is turned into null so that Glide shows the placeholder instead of
                // attempting a load.
                Glide.with(itemView.context)
                    .load(if (url.isNullOrEmpty()) null else url)
                    .placeholder(R.drawable.cover_placeholder)
                    .into(it.imageWebRadioArtwork)

                it.textWebRadioTitle.text = radio.titolo
                it.textWebRadioSubtitle.text = radio.descrizione

                it.textWebRadioCategory.setVisibleOrGone(showHeader && header != null)
                it.textWebRadioCategory.text = header

                it.buttonOpenWebRadio.setOnClickListener {
                    app.play(radio)
                    onSelected()
                }

                it.buttonWebRadioShare.setOnClickListener {
                    shareStuff(app, radio)
                }

                it.card.setElevated(showHistogram)

                it.imageHistogram.setVisibleOrInvisible(showHistogram)

                (it.imageHistogram.drawable as AnimatedVectorDrawable).let {
                    if (showHistogram && !it.isRunning)
                        it.start()
                }

                // The playing radio shows its full description, and other rows are clipped to two
                // lines.
                it.textWebRadioSubtitle.maxLines = if ( showHistogram ) 1000 else 2

            }


        }
    }

    class WebradioAdapter(val app: RadioApplication, val onWebRadioSelected: (Radio) -> Unit )
    : BannerAdapterWrapper<RadioHolder>(app)
    {

        /**
         * Any change rebinds all rows through notifyDataSetChanged.
         */
        var currentMediaId: String? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var musicStars: List<Radio>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var webradio: List<Radio>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }


        /**
         * Webradios come first and music stars after them; for example, 3 webradios and 2 music
         * stars give 5 rows.
         */
        override fun getOriginalItemCount(): Int {
            return webradioSize() + musicStarsSize()
        }

        private fun webradioSize() = webradio?.size ?: 0
        private fun musicStarsSize() = musicStars?.size ?: 0

        private fun isWebradio(position: Int) = position < webradioSize()
        private fun isMusicStars(position: Int) = position >= webradioSize() && position < itemCount

        /**
         * With 3 webradios, position 4 maps to musicStars[1].
         */
        private fun getItem(position: Int) =
            if (position < webradioSize())
                webradio?.get(position)
            else
                musicStars?.get(position - webradioSize())

        private fun getHeader(position: Int) =
            when {
                isWebradio(position) -> "Audio Webradio"
                isMusicStars(position) -> "Music Stars"
                else -> null
            }



        override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder {
            return RadioHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_webradio, parent, false))
        }

        override fun onOriginalBindViewHolder(holder: RadioHolder, position: Int) {

            // A label is shown only where the group changes: with 3 webradios, positions 0 and 3
            // get "Audio Webradio" and "Music Stars", and positions 1, 2 and 4 get none.
            val previousHeader = if (position > 0) getHeader(position - 1) else null
            val header = getHeader(position)
            // Throws if the position falls outside both lists.
            val item = getItem(position)!!

            holder.bind(app,
                item,
                TextUtils.equals(item.musicId.toString(), currentMediaId),
                header != previousHeader,
                header
            ) { onWebRadioSelected(item) }
        }

        override fun getOriginalItemViewType(position: Int) =  R.layout.item_webradio
        /**
         * Every row reports the same id, 0.
         */
        override fun getOriginalItemId(position: Int) = 0L

    }


    companion object {
        /**
         * Factory used to create the fragment.
         */
        fun new_() = WebradioFragment()
    }
}
