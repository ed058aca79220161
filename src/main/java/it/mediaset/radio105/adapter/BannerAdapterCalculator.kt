package it.mediaset.radio105.adapter

import java.util.HashMap

/**
 * Calcola le posizioni dei banner intercalati agli item di una lista:
 * il primo banner in posizione N, poi un banner ogni M item.
 */
class BannerAdapterCalculator(val N: Int = 1, val M: Int = 3, val enable: Boolean = true) {

    enum class RequestStatus {
        None, Loaded, Loading
    }

    val bannersMap: HashMap<Int, RequestStatus>
    init {
        bannersMap = hashMapOf()
    }

    fun adFailed(position: Int) {
        bannersMap[position] = RequestStatus.None
    }
    fun adLoading(position: Int){
        bannersMap[position] = RequestStatus.Loading
    }
    fun adLoaded(position: Int){
        bannersMap[position] = RequestStatus.Loaded
    }
    fun hasAd(position: Int): Boolean {
        // Loading counts as having an ad, so a rebind doesn't request twice; a failure resets to
        // None so the next bind retries.
        return !(bannersMap[position] ?: RequestStatus.None).equals(RequestStatus.None)
    }

    /**
     * Indica se la posizione indicata (posizione totale items) e' un banner
     */
    fun isBanner(position: Int): Boolean {
        // Banners sit at N, N+M+1, N+2(M+1)...; with N=1, M=3 that is 1, 5, 9.
        return enable && (position >= N && (position - N) % (M + 1) == 0)
    }

    /**
     * Numero di banner per totale Items
     */
    fun getBannerCountForOriginal(totalCount: Int): Int {
        // Never places a banner after the last item: N=1, M=3 and 5 originals give 4/3+1 = 2
        // banners, 7 rows.
        return if (!enable || totalCount <= N) 0 else
            ((totalCount - N) / M) + (if (((totalCount - N) % M) == 0) 0 else 1)
    }

    /**
     * Numero di banner prima del valore indicato (posizione totale items)
     */
    private fun getBannerCountBefore(position: Int): Int {
        return if (!enable) 0 else
            (if (position < N) 0 else (position - N) / (M + 1) + 1)
    }

    /**
     * Posizione di un banner nella lista dei banner
     */
    fun getBannerItemPosition(position: Int): Int {
        return if (!enable) -1 else (position - N) / (M + 1)
    }

    /**
     * Posizione di un item nella lista degli items originali
     */
    fun getOriginalItemPosition(position: Int): Int {
        // Row 6 with N=1, M=3: 5/4+1 = 2 banners before it, so original item 4.
        return if (!enable) position else position - getBannerCountBefore(position)
    }
}
