package it.mediaset.lab.analytics.kit.contentsquare;

import android.text.TextUtils;

import com.contentsquare.android.api.model.CustomVar;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class hides the implementation details of how the custom vars are tracked
 */
class ContentsquareUtils {

	/**
	 * Build the custom vars to track based on the version  and the track page view request
	 *
	 * @param version       current contentsquare version
	 * @param request       track page view request
	 * @param fixedInfo     publisher, channel etc
	 * @param appNameForTv app name sent as custom var, if not empty
	 */
	static CustomVar[] createCustomVars(String version, AnalyticsTrackViewModel request, FixedEventInfo fixedInfo, String appNameForTv) {
		List<CustomVar> list;

		// Only "V1", in any case, selects the V1 mapping. Null, empty or any other value falls
		// back to V2.
		if ("V1".equalsIgnoreCase(version)) {
			list = createCustomVarsV1(request, fixedInfo, appNameForTv);
		} else {
			//default, 'v2'
			list = createCustomVarsV2(request, fixedInfo, appNameForTv);
		}

		// Passing a zero-length array makes toArray allocate one of the right size. An empty list
		// gives an empty array.
		CustomVar[] array = new CustomVar[0];
		return list.toArray(array);
	}

	/**
	 * This method provide the logic for building the custom vars if the Contentsquare version is 'v1'.
	 * Each custom var is sent in its own fixed slot index.
	 */
	private static List<CustomVar> createCustomVarsV1(AnalyticsTrackViewModel request, FixedEventInfo fixedInfo, String appNameForTv) {
		//V1
		List<CustomVar> list = new ArrayList<>();

		// A null or empty value is skipped, so its slot is left out rather than sent blank. V1
		// never fills slots 7, 10 or 11.
		if (!TextUtils.isEmpty(request.pageId())) {
			list.add(new CustomVar(1, ContentsquareConstants.CustomVarName.ID, request.pageId()));
		}
		if (!TextUtils.isEmpty(request.contentType())) {
			// Descriptive values are lower-cased with the device default locale. Ids, channel and
			// app name keep their original case.
			list.add(new CustomVar(2, ContentsquareConstants.CustomVarName.TYPE, request.contentType().toLowerCase()));
		}
		if (!TextUtils.isEmpty(request.pageSubsection())) {
			list.add(new CustomVar(3, ContentsquareConstants.CustomVarName.SUB_TYPE, request.pageSubsection().toLowerCase()));
		}
		if (!TextUtils.isEmpty(request.contentId())) {
			list.add(new CustomVar(4, ContentsquareConstants.CustomVarName.CONTENT_ID, request.contentId()));
		}
		// In V1, brand fills content_category (slot 5) and pageSection fills content_sub_category
		// (slot 6).
		if (!TextUtils.isEmpty(request.brand())) {
			list.add(new CustomVar(5, ContentsquareConstants.CustomVarName.CONTENT_CATEGORY, request.brand().toLowerCase()));
		}
		if (!TextUtils.isEmpty(request.pageSection())) {
			list.add(new CustomVar(6, ContentsquareConstants.CustomVarName.CONTENT_SUB_CATEGORY, request.pageSection().toLowerCase()));
		}
		// Channel comes from fixedInfo, not from the request, and uses slot 8 in both versions.
		if (!TextUtils.isEmpty(fixedInfo.channel())) {
			list.add(new CustomVar(8, ContentsquareConstants.CustomVarName.CHANNEL, fixedInfo.channel()));
		}
		if (!TextUtils.isEmpty(request.pageTitle())) {
			list.add(new CustomVar(9, ContentsquareConstants.CustomVarName.TITLE, request.pageTitle().toLowerCase()));
		}
		// Slot 12 is filled only when a non-empty app name is passed in, in both versions.
		if (!TextUtils.isEmpty(appNameForTv)) {
			list.add(new CustomVar(12, ContentsquareConstants.CustomVarName.APP_NAME, appNameForTv));
		}

		return list;
	}

	/**
	 * This method provide the logic for building the custom vars if the Contentsquare version is 'v2'.
	 * Each custom var is sent in its own fixed slot index.
	 */
	private static List<CustomVar> createCustomVarsV2(AnalyticsTrackViewModel request, FixedEventInfo fixedInfo, String appNameForTv) {
		//V2
		List<CustomVar> list = new ArrayList<>();

		// V2 can fill every slot from 1 to 12. The same rule applies: null or empty values are
		// left out.
		if (!TextUtils.isEmpty(request.id())) {
			list.add(new CustomVar(1, ContentsquareConstants.CustomVarName.ID, request.id()));
		}
		if (!TextUtils.isEmpty(request.type())) {
			list.add(new CustomVar(2, ContentsquareConstants.CustomVarName.TYPE, request.type().toLowerCase()));
		}
		if (!TextUtils.isEmpty(request.subType())) {
			list.add(new CustomVar(3, ContentsquareConstants.CustomVarName.SUB_TYPE, request.subType().toLowerCase()));
		}
		if (!TextUtils.isEmpty(request.contentId())) {
			list.add(new CustomVar(4, ContentsquareConstants.CustomVarName.CONTENT_ID, request.contentId()));
		}
		if (!TextUtils.isEmpty(request.contentCategory())) {
			list.add(new CustomVar(5, ContentsquareConstants.CustomVarName.CONTENT_CATEGORY, request.contentCategory().toLowerCase()));
		}
		if (!TextUtils.isEmpty(request.contentSubcategory())) {
			list.add(new CustomVar(6, ContentsquareConstants.CustomVarName.CONTENT_SUB_CATEGORY, request.contentSubcategory().toLowerCase()));
		}
		// Slot 7, content_group, exists only in V2.
		if (!TextUtils.isEmpty(request.contentGroup())) {
			list.add(new CustomVar(7, ContentsquareConstants.CustomVarName.CONTENT_GROUP, request.contentGroup().toLowerCase()));
		}
		if (!TextUtils.isEmpty(fixedInfo.channel())) {
			list.add(new CustomVar(8, ContentsquareConstants.CustomVarName.CHANNEL, fixedInfo.channel()));
		}
		if (!TextUtils.isEmpty(request.title())) {
			list.add(new CustomVar(9, ContentsquareConstants.CustomVarName.TITLE, request.title().toLowerCase()));
		}
		// Slots 10 and 11 (section and sub_section) are sent only by V2.
		if (!TextUtils.isEmpty(request.section())) {
			list.add(new CustomVar(10, ContentsquareConstants.CustomVarName.SECTION, request.section().toLowerCase()));
		}
		if (!TextUtils.isEmpty(request.subsection())) {
			list.add(new CustomVar(11, ContentsquareConstants.CustomVarName.SUB_SECTION, request.subsection().toLowerCase()));
		}
		if (!TextUtils.isEmpty(appNameForTv)) {
			list.add(new CustomVar(12, ContentsquareConstants.CustomVarName.APP_NAME, appNameForTv));
		}
		return list;
	}
}
