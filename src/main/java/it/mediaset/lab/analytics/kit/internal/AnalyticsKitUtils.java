package it.mediaset.lab.analytics.kit.internal;

import android.os.Build;

import java.util.Map;

public class AnalyticsKitUtils {

	/**
	 * Adds a new map of attributes to the given one.
	 *
	 * @param dataTrack          tracking data used as reference for the insertion
	 * @param additionalTracking tracking data to add
	 * @return the given tracking data, with the additional entries put into it
	 */
	public static Map<String, Object> addData(Map<String, Object> dataTrack,
	                                          Map<String, ?> additionalTracking) {
		// Null or empty additions leave dataTrack unchanged. For keys present in both maps, the
		// value from additionalTracking wins.
		if (additionalTracking != null && additionalTracking.size() > 0) {
			// Map.forEach is available from API 24. Older devices use the entry loop, which gives
			// the same result.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				additionalTracking.forEach(dataTrack::put);
			} else {
				for (Map.Entry<String, ?> entry : additionalTracking.entrySet()) {
					dataTrack.put(entry.getKey(), entry.getValue());
				}
			}
		}

		return dataTrack;
	}
}
