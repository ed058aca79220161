/*
 * Shows the station's now-playing bar: artwork, titles, a play/pause button with a buffering
 * animation, and a seek bar with position and duration text. After the view is attached, the
 * latest media metadata, current programme and recent songs are combined into calls to update,
 * which picks the on-air, web-radio or on-demand layout from the media id. Playback-state
 * callbacks, plus a replay of the last state every second, move the position text, the progress
 * and the rotating dotted circle. Both subscriptions and the animator listener are set up on
 * attach and removed on detach.
 */
package it.mediaset.radio105.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import it.mediaset.radio105.R
import it.mediaset.radio105.application.Radio105Application
import it.mediaset.radio105.databinding.WidgetNowPlayingBinding
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.RadioApplication

import java.util.concurrent.TimeUnit

import org.joda.time.Duration

class NowPlayingWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: WidgetNowPlayingBinding
    /**
     * Holds the metadata stream and the one-second ticker; cleared on detach so a later attach
     * adds fresh ones.
     */
    val subscriptions = CompositeDisposable()

    /**
     * Lazy, so the application context is cast only when first needed, not during construction.
     */
    val app: RadioApplication by lazy { context.applicationContext as RadioApplication }

    var currentMetadataCompat: MediaMetadataCompat? = null
    var currentPlaybackStateCompat: PlaybackStateCompat? = null
    /**
     * Remembers the last media id that parsed, so metadata whose id does not parse leaves the
     * current layout alone instead of falling back to on-air.
     */
    var lastValidMusicId: MusicId? = null
    /**
     * Nullable: the guard in onClick compares with false, so null enables clicks just like true.
     */
    var enableClicks: Boolean? = false

    init {
        val inflater = LayoutInflater.from(context)
        binding = WidgetNowPlayingBinding.inflate(inflater, this, true)
        binding.sectionMenuOpen.setOnClickListener(this::onClick)
        binding.buttonPlayPause.setOnClickListener(this::onClick)
        binding.textCurrentTitle.isSelected = true
        binding.textCurrentSubtitle.isSelected = true
        // Selection is what lets marquee-ellipsized text views scroll, so all four titles are
        // selected up front.
        binding.textCurrentProgramTitle.isSelected = true
        binding.textCurrentProgramSubtitle.isSelected = true

        binding.imageArtwork.setOnClickListener {
            NavigationManager.that.goSection(app, R.id.sectionMenuHome)
        }

        binding.btnBackToLive.setOnClickListener {
            app.playOnAir()
            NavigationManager.that.goSection(app, R.id.sectionMenuHome)
        }

        // Runs after binding is set; with no data yet this shows the on-air layout with empty
        // programme texts and the placeholder cover until the streams emit.
        update(null, null, null)
    }

    val observableSeek: PublishSubject<Int> = PublishSubject.create<Int>()

    /**
     * Replays the last known playback state so position text and progress move between real state
     * callbacks; does nothing until a state has arrived.
     */
    private fun updateCurrentPosition() {
        val state = currentPlaybackStateCompat
        if (state != null)
            updatePlaybackState(state)
    }

    private fun onClick(sender: View) {
        // Only the menu and play/pause buttons go through here; the artwork and back-to-live
        // listeners ignore enableClicks.
        if (enableClicks == false) return
        when (sender.id) {
            R.id.sectionMenuOpen -> {
                NavigationManager.that.goSection(context.applicationContext as RadioApplication, R.id.sectionMenuOpen)
            }
            R.id.buttonPlayPause -> {
                val state = currentPlaybackStateCompat
                // Play/pause does nothing until some metadata has been shown. A null state or any
                // state other than playing, paused or stopped restarts the live stream.
                if (currentMetadataCompat != null)
                    when (state?.state) {
                        PlaybackStateCompat.STATE_PLAYING -> app.pause()
                        PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED ->
                            app.play()
                        else -> app.playOnAir()
                    }
            }
        }
    }

    private fun updateForOnAir(programma: Programma?, latestSongs: List<Song>?) {
        binding.layBackToLive.setVisibleOrGone(false)
        binding.buttonPlayPause.setVisibleOrGone(true)
        binding.imageArtwork.setVisibleOrGone(true)
        binding.groupPositionDuration.setVisibleOrGone(false)
        binding.groupCurrentProgram.setVisibleOrGone(true)
        binding.textCurrentProgramTitle.setVisibleOrGone(true)
        binding.textCurrentProgramSubtitle.setVisibleOrGone(true)
        binding.textCurrentTitle.setVisibleOrGone(true)
        binding.textCurrentSubtitle.setVisibleOrGone(false)
        binding.groupProgress.setVisibleOrGone(false)
        binding.textCurrentTitle.text = "ON AIR"

        binding.groupCurrent.setVisibleOrGone(true)
        binding.groupCurrentProgram.setVisibleOrGone(true)
        // The programme title falls back to an empty string when either the programme or its name
        // is missing.
        binding.textCurrentProgramTitle.text =
            if (programma == null || programma.nome_programma == null)
                ""
            else
                programma.nome_programma

        binding.textCurrentProgramSubtitle.text =
            programma?.conduttori?.getOrNull(0)?.nome_conduttore ?: ""

        // Texts were just replaced, so selection is set again to keep marquee scrolling.
        binding.textCurrentTitle.isSelected = true
        binding.textCurrentSubtitle.isSelected = true
        binding.textCurrentProgramTitle.isSelected = true
        binding.textCurrentProgramSubtitle.isSelected = true

        // A blank image URL falls back to the placeholder
        Glide
            .with(context)
            .load(
                if (programma?.image?.get(app).isNullOrBlank()) null
                else programma?.image?.get(app)
            )
            .placeholder(R.drawable.cover_placeholder)
            .into(binding.imageArtwork)
    }

    private fun updateForWebRadio(mediaMetadataCompat: MediaMetadataCompat) {
        binding.layBackToLive.setVisibleOrGone(true)
        binding.buttonPlayPause.setVisibleOrGone(true)
        binding.imageArtwork.setVisibleOrGone(true)
        binding.groupPositionDuration.setVisibleOrGone(false)
        binding.groupCurrentProgram.setVisibleOrGone(true)
        binding.textCurrentProgramTitle.setVisibleOrGone(true)
        binding.textCurrentProgramSubtitle.setVisibleOrGone(true)
        binding.textCurrentTitle.setVisibleOrGone(true)
        binding.textCurrentSubtitle.setVisibleOrGone(false)
        binding.groupProgress.setVisibleOrGone(false)
        binding.textCurrentTitle.text = "WEBRADIO"

        binding.groupCurrent.setVisibleOrGone(true)
        binding.groupCurrentProgram.setVisibleOrGone(true)
        binding.textCurrentProgramTitle.text = mediaMetadataCompat.description?.title

        // Looks the transmission up by the media id to get its description; no match leaves the
        // subtitle empty.
        val webRadio = app.musicSource.findTransmission(mediaMetadataCompat.description?.mediaId)

        binding.textCurrentProgramSubtitle.text = webRadio?.descrizioneTramissione ?: ""

        Glide
            .with(context)
            .load(
                if (mediaMetadataCompat.description?.iconUri != null) mediaMetadataCompat.description?.iconUri
                else null
            )
            .placeholder(R.drawable.cover_placeholder)
            .into(binding.imageArtwork)
    }

    private fun updateForOther(mediaMetadataCompat: MediaMetadataCompat) {
        binding.layBackToLive.setVisibleOrGone(true)
        binding.buttonPlayPause.setVisibleOrGone(true)
        // The artwork is hidden here but still loaded below, so it is ready when another layout
        // shows it again.
        binding.imageArtwork.setVisibleOrGone(false)
        binding.groupPositionDuration.setVisibleOrGone(true)
        binding.textCurrentProgramTitle.setVisibleOrGone(true)
        binding.textCurrentProgramSubtitle.setVisibleOrGone(true)
        binding.textCurrentTitle.setVisibleOrGone(true)
        binding.textCurrentSubtitle.setVisibleOrGone(true)
        binding.groupProgress.setVisibleOrGone(true)

        binding.groupCurrent.setVisibleOrGone(true)
        // On-demand items use the plain title rows, so the programme texts are cleared and their
        // group hidden.
        binding.groupCurrentProgram.setVisibleOrGone(false)
        binding.textCurrentTitle.text =
            mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION)

        binding.textCurrentSubtitle.text = mediaMetadataCompat.description?.title

        binding.textCurrentProgramTitle.text = ""
        binding.textCurrentProgramSubtitle.text = ""

        Glide
            .with(context)
            .load(
                if (mediaMetadataCompat.description?.iconUri != null) mediaMetadataCompat.description?.iconUri
                else null
            )
            .placeholder(R.drawable.cover_placeholder)
            .into(binding.imageArtwork)
    }

    private fun update(
        mediaMetadataCompat: MediaMetadataCompat?,
        programma: Programma?,
        latestSongs: List<Song>?
    ) {
        currentMetadataCompat = mediaMetadataCompat
        // Without metadata the duration is set to exactly one day, which the check below treats as
        // unknown. Metadata without a duration key reads as 0.
        val duration = if (mediaMetadataCompat != null)
            mediaMetadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        else
            60 * 60 * 24 * 1000L

        with(binding) {
            // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
            // shown as "1:02:05". A day or more shows dashes and disables the seek bar.
            if (duration < 60 * 60 * 24 * 1000) {
                val duration = Duration(duration)

                textCurrentDuration.text = String.format(
                    "%1d:%02d:%02d",
                    duration.standardHours,
                    duration.standardMinutes % 60,
                    duration.standardSeconds % 60
                )

                progressCurrent.isEnabled = true

            } else {
                textCurrentPosition.setText("-:--:--")
                textCurrentDuration.setText("-:--:--")

                progressCurrent.isEnabled = false
            }
        }

        // One day is 86,400,000 ms, so the default still fits in an Int.
        binding.progressCurrent.max = duration.toInt()

        if (mediaMetadataCompat != null) {
            val mediaIdStr = mediaMetadataCompat.description?.mediaId
            val mediaId = MusicId.from(mediaIdStr)
            // Records the current media id for analytics; a null or empty id is sent as an empty
            // string.
            app.setCustomAnalyticsKey(
                "media_id_now_playing",
                if (mediaIdStr.isNullOrEmpty()) "" else mediaIdStr
            )

            if (mediaId != null)
                lastValidMusicId = mediaId

            // Routing: an on-air id, a web-radio id, or any other parsed id picks its layout. An
            // id that does not parse falls back to on-air only if no valid id has ever been seen;
            // otherwise the layout is left as it is.
            if (mediaId?.isOnAir() == true) {
                updateForOnAir(programma, latestSongs)
            }
            else if (mediaId?.isWebRadio() == true) {
                updateForWebRadio(mediaMetadataCompat)
            }
            else if (mediaId != null) {
                updateForOther(mediaMetadataCompat)
            }
            else if (lastValidMusicId == null) {
                updateForOnAir(programma, latestSongs)
            }
        } else
            updateForOnAir(programma, latestSongs)
    }

    fun updatePlaybackState(state: PlaybackStateCompat) {
        Log.d(javaClass.simpleName, "updatePlaybackState $state")
        currentPlaybackStateCompat = state

        // Read before the switch so the buffering case can tell whether its animation is already
        // showing.
        val currentButtonDrawable = binding.buttonPlayPause.drawable

        when (state.state) {
            0 -> {
                binding.buttonPlayPause.setImageResource(R.drawable.play_button)
            }
            1 -> {
                binding.buttonPlayPause.setImageResource(R.drawable.play_button)
            }
            2 -> {
                binding.buttonPlayPause.setImageResource(R.drawable.play_button)
            }
            3 -> {
                binding.buttonPlayPause.setImageResource(R.drawable.ic_pause_button)
            }
            6 -> {
                // Only a new buffering drawable is started; repeated buffering states, including
                // the one-second replays, leave the running animation alone. Codes not listed keep
                // the current icon.
                if (currentButtonDrawable !is AnimationDrawable) {
                    val animationDrawable =
                        ContextCompat.getDrawable(context, R.drawable.drawable_buffering)
                                as AnimationDrawable
                    animationDrawable.start()
                    binding.buttonPlayPause.setImageDrawable(animationDrawable)
                }
            }
            7 -> {
                binding.buttonPlayPause.setImageResource(R.drawable.play_button)
            }
        }

        // After a cancel on detach isStarted is false again, so the next playing state restarts
        // the rotation; otherwise a paused animator is resumed.
        if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            if (!valueAnimator.isStarted)
                valueAnimator.start()

            if (valueAnimator.isPaused)
                valueAnimator.resume()
        } else {
            valueAnimator.pause()
        }

        val currentPosition = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            // While playing, the reported position is pushed forward by the elapsed time times
            // speed. Example: position 10,000 ms reported 5,000 ms ago at speed 1.0 gives 15,000
            // ms, shown as "0:00:15".
            val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            (state.position + (timeDelta * state.playbackSpeed)).toLong()
        } else {
            state.position
        }

        val position = Duration(currentPosition)

        binding.textCurrentPosition.text = String.format(
            "%1d:%02d:%02d",
            position.standardHours,
            position.standardMinutes % 60,
            position.standardSeconds % 60
        )

        // Same projection as above, taken again a moment later, used for the seek bar.
        var currentPosition2 = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            (state.position + (timeDelta * state.playbackSpeed)).toLong()
        } else {
            state.position
        }

        binding.progressCurrent.progress = currentPosition2.toInt()

        // The listener is replaced on every state update, so only the newest one is ever attached.
        binding.progressCurrent.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set by the code above also calls this; the fromUser check keeps those
                // updates from seeking. A user drag first emits the new position on
                // observableSeek, then seeks to it in milliseconds.
                if (fromUser) {
                    observableSeek.onNext(progress)
                    app.seekTo(progress.toLong())
                }
            }
        })
    }

    /**
     * Lazy and shared between state updates and attach/detach. Runs toward 360 degrees with a
     * linear interpolator over 30 seconds and restarts forever; the update listener added on
     * attach turns it into the circle's rotation.
     */
    val valueAnimator: ValueAnimator by lazy {
        ObjectAnimator.ofFloat(360f).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            duration = 30 * 1000L
            interpolator = LinearInterpolator()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // combineLatest emits only after all three sources have emitted at least once, then again
        // on each new value from any of them. Repeated equal song lists are dropped first.
        val observable = Observable.combineLatest(
            app.observableCurrentMediaMetadata,
            app.observableCurrentProgramma,
            (app as Radio105Application).observableLatestSongs.distinctUntilChanged(),
            Function3 { t1: MediaMetadataCompat, t2: Programma, t3: List<Song> -> Triple(t1, t2, t3) }
        )
            .observeOn(AndroidSchedulers.mainThread())

        // An error is only printed, and it also ends this subscription, so later metadata is not
        // shown until the view is attached again.
        subscriptions.add(observable.subscribe(
            {
                update(it.first, it.second, it.third)
            },
            {
                it.printStackTrace()
            }
        ))

        // The tick is produced off the main thread but handled on it, because
        // updateCurrentPosition touches views.
        subscriptions.add(Observable.interval(1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateCurrentPosition() })

        valueAnimator.addUpdateListener {
            binding.imageDottedCircle.rotation = it.animatedValue as Float
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() keeps the container usable when the view is attached again
        subscriptions.clear()
        // Listeners are removed because a new one is added on each attach; cancel stops the
        // rotation while detached.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.cancel()
    }
}
