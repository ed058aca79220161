package it.mediaset.lab.analytics.kit.internal;

/**
 * Contains hidden constants for the kit analytics.
 */
public interface AnalyticsKitConstants {

	/**
	 * Matched case-insensitively against the configured version. Only V1 changes behaviour; V2 is
	 * the fallback.
	 */
	interface MappingVersion {
		String V1 = "V1";
		String V2 = "V2";
	}

	/**
	 * It represents values that can be associated with the 'contentGroup' or/and 'subType' property
	 */
	interface EditorialTypes {
		String ANTICIPATION = "Anticipazioni";
		String CLIP = "Clip";
		String EXTRA = "Extra";
		String FEP = "Full Episode";
		String MOVIE = "Movie";
		String PROMO = "Promo";
		String SUMMARY = "Riassunti";
		String TRAILER = "Trailer";
	}
}
