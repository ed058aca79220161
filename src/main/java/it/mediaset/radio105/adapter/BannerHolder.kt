/*
 * View holder for a banner row. loadAd gets a banner view from the AdvProvider singleton, sets the
 * given listener on it, and makes it the only child of the bannerContainer frame.
 */
package it.mediaset.radio105.adapter

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener

import it.mediaset.radio105.R
import it.mediaset.radio105.util.AdvProvider

import kotlinx.android.extensions.LayoutContainer

class BannerHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

    /**
     * If the provider or the requested banner is null, nothing changes and the container keeps its
     * earlier content.
     */
    fun loadAd(adUnitId: String, pageUrl: String?, listener: AdListener) {
        AdvProvider.shared?.requestBanner(
            containerView.context,
            adUnitId,
            pageUrl
        )?.apply banner@{
            adListener = listener
            containerView.findViewById<FrameLayout>(R.id.bannerContainer)?.apply {
                // Clearing old children keeps at most one banner per container when the holder is
                // recycled.
                removeAllViews()
                addView(this@banner)
            }
        }
    }
}
