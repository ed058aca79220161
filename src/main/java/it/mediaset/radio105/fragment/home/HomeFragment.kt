/*
 * Home variant of ProgrammaFragment that turns on latest songs and the logo and shows the animated
 * on-air badge. Each onResume subscribes to two app streams. The on-air stream updates the view
 * from its first entry, and the current programma stream is stored and displayed.
 */
package it.mediaset.radio105.fragment.home

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import io.reactivex.android.schedulers.AndroidSchedulers

import it.mediaset.radio105.view.setVisibleOrGone

class HomeFragment : ProgrammaFragment() {

    override val showLatestSongs: Boolean
        get() = true

    override val showLogo: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both on-air images must hold AnimationDrawable instances, or these casts throw when the
        // view is created.
        _binding?.let { binding ->
            binding.groupOnAir.root.setVisibleOrGone(true)
            (binding.groupOnAir.imageOnAirLeft.drawable as AnimationDrawable).start()
            (binding.groupOnAir.imageOnAirRight.drawable as AnimationDrawable).start()
        }
    }

    override fun onResume() {
        super.onResume()

        app
            .observableOnAir
            .observeOn(AndroidSchedulers.mainThread())
            .doOnFirst {
                // doOnFirst runs this only for the first item of each subscription, so tracking
                // happens once per onResume rather than on every on-air change.
                trackView(it.analyticsContext)
            }
            .subscribe {
                it.onair.firstOrNull()?.let { onair ->
                    update(onair)
                }
            }.also { onStartSubscriptions.add(it) }

        app
            .observableCurrentProgramma
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                programma = it
                update(programma)
            }.also { onStartSubscriptions.add(it) }
    }

    companion object {
        fun new_(): HomeFragment {
            return HomeFragment()
        }
    }
}
