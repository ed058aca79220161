/*
 * Gives LoadingFragment screens the same back handling as BaseBackFragment, added after the
 * parent's onViewCreated has run.
 */
package it.mediaset.radio105.fragment

import android.os.Bundle
import android.view.View
import it.mediaset.radio105.R

/**
 * A LoadingFragment whose layout's buttonBack goes back.
 */
abstract class LoadingBackFragment<Data> : LoadingFragment<Data>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.buttonBack)?.setOnClickListener { activity?.onBackPressed() }
    }
}
