/*
 * Base RecyclerView adapter that mixes banner rows in with a subclass's own items. The position
 * math comes from BannerAdapterCalculator: the item count is the original count plus the banner
 * count. Each adapter position is sent either to banner view type and binding, or to the subclass
 * callbacks with a translated original index. The banner view type is the layout id itself, and
 * onCreateViewHolder uses it to pick the holder. Ad load status is kept per banner index in the
 * helper's map.
 */
package it.mediaset.radio105.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import it.mediaset.radio105.R
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager

abstract class BannerAdapterWrapper<T : RecyclerView.ViewHolder>(
		private val app: RadioApplication,
		firstPosition: Int = 1,
		spacing: Int = 3,
		enable: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * firstPosition becomes N and spacing becomes M. With the defaults, banners sit at adapter
	 * positions 1, 5, 9 and so on.
	 */
	val helper = BannerAdapterCalculator(firstPosition, spacing, enable)

	var pageUrl: String? = null

	/**
	 * Despite its name, this returns the banner count for the whole original list, not only the
	 * banners before a point.
	 */
	fun countBannerBeforeOriginal(originalItemCount: Int): Int {
		return helper.getBannerCountForOriginal(originalItemCount)
	}

	abstract fun getOriginalItemCount(): Int

	abstract fun getOriginalItemId(originalPosition: Int): Long

	abstract fun onOriginalCreateViewHolder(parent: ViewGroup, i: Int): T

	abstract fun onOriginalBindViewHolder(viewHolder: T, i: Int)

	abstract fun getOriginalItemViewType(position: Int): Int

	/**
	 * The banner type equals the layout resource id, so a subclass view type with the same value
	 * would get a BannerHolder.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
		return when (i) {
			R.layout.item_banner_container_300x250 -> onBannerCreateViewHolder(parent, i)
			else -> onOriginalCreateViewHolder(parent, i)
		}
	}

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
		if (helper.isBanner(i)) {
			// The banner index is the ordinal of this banner: position 5 gives (5-1)/4 = 1, the
			// second banner. It keys the helper map and the holder tag.
			onBannerBindViewHolder(viewHolder as BannerHolder, helper.getBannerItemPosition(i))
		} else {
			// Position 6 maps to 6 - ((6-1)/4 + 1) = 4, skipping the banners at 1 and 5.
			onOriginalBindViewHolder(viewHolder as T, helper.getOriginalItemPosition(i))
		}
	}

	override fun getItemCount(): Int {
		val originalCount = getOriginalItemCount()
		// With 7 originals, the banner count is (7-1)/3 = 2 with remainder 0, so there are 9 rows
		// and banners at positions 1 and 5.
		return originalCount + helper.getBannerCountForOriginal(originalCount)
	}

	override fun getItemViewType(position: Int): Int {
		return if (helper.isBanner(position)) {
			getBannerItemViewType(helper.getBannerItemPosition(position))
		} else {
			getOriginalItemViewType(helper.getOriginalItemPosition(position))
		}
	}

	fun onBannerCreateViewHolder(parent: ViewGroup, i: Int): BannerHolder {
		val v: View = LayoutInflater.from(parent.context).inflate(i, parent, false)
        return BannerHolder(v)
	}

	fun onBannerBindViewHolder(viewHolder: BannerHolder, position: Int) = with(viewHolder) {
        // A request starts when this banner index has no loaded or loading ad, or when a recycled
        // holder last showed a different index.
        if (!helper.hasAd(position) || itemView.tag != position) {
            // If the settings or the "dfp.adunit.other" entry are missing, no request is made and
            // the status stays as it was.
            val settings = FirebaseRemoteConfigManager.shared
                .valueFor<AdvSettings>("adv", AdvSettings::class.java)
            settings?.AdUnitsID?.get("dfp.adunit.other")?.also { adUnitID ->

                helper.adLoading(position)
                itemView.tag = position
                loadAd(adUnitID, pageUrl, object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Resetting to None lets the next bind of this index try again.
                        helper.adFailed(position)
                    }

                    override fun onAdLoaded() {
                        helper.adLoaded(position)
                    }
                })
            }
        }
	}

	fun getBannerItemViewType(position: Int): Int {
		return R.layout.item_banner_container_300x250
	}

	override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
		// Banner holders are recycled even when RecyclerView reports a failure; other types keep
		// the default decision.
		return if (holder.itemViewType == R.layout.item_banner_container_300x250) true else super.onFailedToRecycleView(holder)
	}

}
