/*
 * Loads data every time the fragment starts. The subclass supplies the loader and the consumer,
 * and results arrive on the main thread. A loading screen in the layout switches between progress,
 * data and error, and its retry reloads. The subscription goes into onStartSubscriptions, so
 * onStop cancels it.
 */
package it.mediaset.radio105.fragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.view.LoadingProgressScreen

abstract class LoadingFragment<Data> : BaseFragment() {
    abstract fun loadFunction() : (() -> Observable<Data>)?
    abstract fun loadedFunction(): ((Data) -> Unit)?
    private val progressLoadingScreen get() = view?.findViewById<LoadingProgressScreen>(R.id.loadingProgressScreen)

    protected fun loadDataNoProgress() {
        loadData(false)
    }

    private fun loadData(showLoadingProgress: Boolean) {
        if (showLoadingProgress) showLoading()

        // Retry repeats the load with progress shown. Each retry adds another subscription to the
        // same bag.
        progressLoadingScreen?.onRetryListener =  { loadData(true) }

        // loadFunction must not return null here; the !! throws on null.
        onStartSubscriptions.add(loadFunction()?.invoke()!!.observeOn(AndroidSchedulers.mainThread()).subscribe({
            loadedFunction()?.invoke(it)

            showData()
        }, {
            it.printStackTrace()
            showError()
        }))
    }

    protected fun showData() {
        progressLoadingScreen?.showData()
    }

    protected fun showError() {
        progressLoadingScreen?.showError("Errore nel caricamento")
    }

    protected fun showLoading() {
        progressLoadingScreen?.showLoading()
    }

    protected fun showError(error: String) {
        progressLoadingScreen?.showError(error)
    }

    /**
     * super.onStart has already made a fresh onStartSubscriptions, so this load lands in the bag
     * that onStop disposes.
     */
    override fun onStart() {
        super.onStart()

        loadData(true)
    }
}
