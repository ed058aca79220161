/*
 * Shows one radio programme as a card with its title, hosts, time range and cover image, and can
 * also show a bouncing logo and a horizontal list of latest songs. The companion factory packs
 * three settings into the arguments Bundle, and lazy properties read them back. onViewCreated uses
 * them to set up the views, then passes the stored programme to update(Programma). That update
 * fills the card and, when songs are shown, publishes the programme to the activity's
 * BehaviorSubject. update(OnAir) feeds songs to BannerAdapter, and an alert subscription makes it
 * rebind.
 */
package it.mediaset.radio105.fragment.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import it.mediaset.radio105.R
import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radio105.databinding.FragmentHomeProgrammaBinding
import it.mediaset.radio105.databinding.ItemLastSongBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radio105.view.setVisibleOrInvisible
import it.mediaset.radiomodule.api.OnAir
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.shareStuff

import kotlinx.android.extensions.LayoutContainer

open class ProgrammaFragment : BaseFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView, so every later access uses a safe call and
     * does nothing while no view exists.
     */
    protected var _binding: FragmentHomeProgrammaBinding? = null
        private set
    /**
     * Read once. It is null when there is no arguments Bundle, and getBoolean gives false when the
     * key is missing, so callers compare with == true.
     */
    open val showLogo: Boolean? by lazy { arguments?.getBoolean("arg_show_logo") }
    open val showLatestSongs: Boolean? by lazy { arguments?.getBoolean("arg_show_latest_songs") }
    var bannerAdapter: BannerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeProgrammaBinding.inflate(inflater, container, false)

        return _binding!!.root
    }

    private val mainActivity: MainActivity
        get() = (activity as MainActivity)
    private val observableProgramInHomeSection: BehaviorSubject<Programma>
        get() = mainActivity.observableProgramInHomeSection
    /**
     * Moves from 0 to -12dp and back, reversing every 500ms forever. At density 3 that is 0 to
     * -36px. It is created lazily, after resources are reachable, and the same animator is kept
     * across view recreations.
     */
    val valueAnimator: ValueAnimator by lazy {
        ObjectAnimator.ofFloat(
            0f,
            -12 * resources.displayMetrics.density
        ).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 500L
            interpolator = DecelerateInterpolator()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val showLogo = (this.showLogo == true)
        _binding?.apply {
            imageLogo.setVisibleOrGone(showLogo)
            recycler.setVisibleOrInvisible(showLatestSongs == true)
            if (showLogo) {
                // A listener is added on each view creation. onDestroyView removes all of them, so
                // listeners bound to an old imageLogo do not pile up.
                valueAnimator.addUpdateListener { valueAnimator ->
                    imageLogo.translationY =
                        (valueAnimator.animatedValue as Float)
                }
                valueAnimator.start()
            }
            if (showLatestSongs == true) {
                // Errors are dropped by the empty handler. Emissions that arrive before
                // bannerAdapter is assigned below hit a null safe call and are ignored.
                onCreateSubscriptions!!.add(app.alertForSongs
                    .asObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bannerAdapter?.notifyDataSetChanged() }, {}))

                bannerAdapter = BannerAdapter(app = app)
                // With reverseLayout true, position 0 (the leading item) sits at the right edge,
                // which matches the END gravity used for snapping.
                recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, true)
                recycler.adapter = bannerAdapter
                recycler.addOnPageChangeListener { position, positionOffset -> }

                GravitySnapHelper(Gravity.END).attachToRecyclerView(recycler)
            }
        }
        // Reads the programme through the caching getter, so the card is filled from the arguments
        // without an external call.
        update(programma)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the infinite animation before its listeners are removed, so no further frame can
        // touch the destroyed view.
        valueAnimator.end()
        valueAnimator.removeAllUpdateListeners()
        _binding = null
    }

    override fun onResume() {
        // Paired with onPause, so the image's sensor registration only lasts while the fragment is
        // resumed.
        _binding?.imageHome?.registerSensorManager()
        super.onResume()
    }

    override fun onPause() {
        _binding?.imageHome?.unregisterSensorManager()
        super.onPause()
    }

    /**
     * Does nothing when latest songs are off or the view has not been set up, because
     * bannerAdapter is then null.
     */
    fun update(onAir: OnAir) {
        bannerAdapter?.songs = onAir.latest_songs
    }

    fun update(programma: Programma?) {
        if (programma != null) {
            _binding?.apply {
                textTitle.setOnClickListener {
                    NavigationManager.that.goSectionPalinsenstoDettaglio(app, programma)
                }
                // Removes carriage returns and line feeds so a multi-line name shows as one line.
                textTitle.text = programma.nome_programma?.replace("(\\r|\\n)".toRegex(), "")
                // Only the first host is shown. With no hosts the text is just the prefix.
                textConduttori.text = "con " + (programma.conduttori?.firstOrNull()?.nome_conduttore ?: "")
                // The start time uses HH (0 to 23) and the end uses kk (1 to 24), so a programme
                // ending at midnight reads as 24:00 rather than 00:00.
                textOrari.text = ("dalle " + programma.beginTime?.toString("HH:mm") + " alle " + programma.endTime?.toString("kk:mm"))
                Glide.with(
                    requireActivity()
                ).load(programma.image?.get(requireActivity())).placeholder(R.drawable.cover_placeholder).into(imageHome)
            }

            // The subject keeps the last programme for new subscribers. It is only fed when the
            // song list is enabled.
            if (showLatestSongs == true) {
                observableProgramInHomeSection.onNext(programma)
            }
        }
    }

    // Read lazily from the arguments and cached once found
    var programma: Programma? = null
        get() {
            // A missing argument leaves the field null, so the Bundle is read again on each access
            // until a value is found or assigned.
            if (field == null) {
                // API 33 and later use the typed overload. Older versions use the untyped one plus
                // a cast.
                field = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable("arg_programma", Programma::class.java)
                } else {
                    arguments?.getSerializable("arg_programma") as Programma?
                }
            }
            return field
        }

    override val paddingForPlayerWidget: Boolean? = true

    /**
     * When showTrascina is true, an extra item occupies position 0 and every song is shifted one
     * position later.
     */
    class BannerAdapter(val app: RadioApplication) : RecyclerView.Adapter<BannerHolder>() {
        var showTrascina = true
            set(newValue) {
                // Only a change from true to false announces the removal of position 0. Going back
                // to true changes the count without any notification.
                if (field != newValue && !newValue) {
                    notifyItemRemoved(0)
                }
                field = newValue
            }
        var songs: List<Song>? = null
            set(songs) {
                // Sorted by posizione into a new list, then fully redrawn. Null keeps only the
                // optional leading item.
                field = songs?.sortedBy { it.posizione }
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            // For example, 3 songs with showTrascina gives 4 items, and null songs without it
            // gives 0.
            return (if (songs == null) 0 else songs!!.size).let { count ->
                count + (if (showTrascina) 1 else 0)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
            // The view type is the layout resource id itself, so it is inflated directly.
            return if (viewType == R.layout.item_last_song_trascina) BannerHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_last_song_trascina, parent, false)
            ) else BannerHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_last_song, parent, false)
            )
        }

        override fun onBindViewHolder(holder: BannerHolder, position: Int) {
            if (position <= 0 && showTrascina) {
                holder.bind(app, null, false)
            } else {
                // For example, position 2 with showTrascina maps to songs[1].
                val song = songs!![position - (if (showTrascina) 1 else 0)]
                holder.bind(app, song, app.alertForSong(song))
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position <= 0 && showTrascina) R.layout.item_last_song_trascina else R.layout.item_last_song
        }
    }

    class BannerHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(
            app: RadioApplication,
            song: Song?,
            isLiked: Boolean
        ) {
            // If itemView lacks the views ItemLastSongBinding needs, bind throws and this whole
            // method does nothing.
            runCatching {
                ItemLastSongBinding.bind(itemView)
            }.getOrNull()?.apply {
                percentContainer.setPercentX(0.9f)
                if (song != null) {
                    textSongName.text = song.brano
                    textSongArtist.text = song.artista
                    // The icon and the click direction use isLiked as captured at bind time. They
                    // only change after a rebind, such as the one the fragment's alertForSongs
                    // subscription triggers.
                    buttonBannerLike.setImageResource(if (isLiked) R.drawable.alert_song_icon else R.drawable.alert_song_icon_grey)
                    buttonBannerLike.setOnClickListener {
                        if (isLiked) {
                            app.alertForSong(containerView, song, false)
                        } else {
                            app.alertForSong(containerView, song, true)
                        }
                    }
                    buttonBannerShare.setOnClickListener { v -> shareStuff(containerView.context, song) }
                    // A null or empty cover is loaded as null, so Glide shows the placeholder
                    // instead of an image.
                    Glide.with(
                        itemView.context
                    ).load(if (song.copertina.isNullOrEmpty()) null else song.copertina).placeholder(R.drawable.cover_placeholder).into(
                        imageSongArtwork
                    )
                }
            }
        }

    }

    companion object {
        /**
         * The programme may be null. The two flags are always stored, so the lazy reads return the
         * given values.
         */
        fun new(programma: Programma?, showLogo: Boolean, showLatestSongs: Boolean): ProgrammaFragment {
            val f = ProgrammaFragment()
            val args = Bundle()
            args.putBoolean("arg_show_logo", showLogo)
            args.putBoolean("arg_show_latest_songs", showLatestSongs)
            args.putSerializable("arg_programma", programma)
            f.arguments = args
            return f
        }
    }
}
