/*
 * Turns analytics page views, user actions and audio or video playback events into the Caldalin
 * SDK's PageViewEvent, ActionEvent and MediaEvent objects, each carrying maps keyed by integers.
 * Most builders come in two variants chosen by the contract version: a case-insensitive "V2"
 * selects the V2 layout, and any other value, null included, selects the original layout. Public
 * entry points call private helpers that fill one integer-keyed map each, then hand the maps to
 * SDK constructors and setters. Media events are dispatched first by event subtype (radio or
 * video), then by contract version. The class keeps no mutable state; its only field is a fixed
 * list of player event types.
 */
package it.mediaset.lab.analytics.kit.caldalin;

import android.text.TextUtils;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RecommenderContext;
import it.mediaset.lab.sdk.analytics.AnalyticsAdData;
import it.mediaset.lab.sdk.analytics.AnalyticsContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsEvent;
import it.mediaset.lab.sdk.analytics.AnalyticsRadioContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsRadioEvent;
import it.mediaset.lab.sdk.analytics.AnalyticsReferer;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import caldalin.android.sdk.events.ActionEvent;
import caldalin.android.sdk.events.MediaEvent;
import caldalin.android.sdk.events.PageViewEvent;
import caldalin.android.sdk.events.eventParams.EventParameters;
import caldalin.android.sdk.events.eventParams.MediaParameters;
import caldalin.android.sdk.events.eventParams.PageParameters;
import caldalin.android.sdk.events.eventParams.SessionParameters;
import caldalin.android.sdk.events.eventParams.UserCategories;

/**
 * Static helpers only, with package visibility, so callers in the same package reach them without
 * an instance.
 */
class CaldalinUtils {

	/**
	 * Fixed at class load by the static block. Arrays.asList gives a list whose elements cannot be
	 * added or removed.
	 */
	private static final List<String> allowedEventTypes;
	
	static {
		allowedEventTypes = Arrays.asList("loadedMetadata", "play", "pause", "stop", "alive", "seek", "eof");
	}
	
	/**
	 * Only an exact, case-sensitive match counts, so "Play" is rejected while "play" passes. A
	 * null type returns false because the list holds no null element.
	 */
	static boolean isEventTypeAllowed(String eventType) {
		return allowedEventTypes.contains(eventType);
	}
	
	/**
	 * Never returns null. Missing content and a missing type both give "". Callers therefore
	 * compare it with "vod", "live" or "restart" without a null check.
	 */
	static String extractPlayRequestType(AnalyticsContentData content) {
		return content != null ? Util.emptyIfNull(content.type()) : "";
	}
	
	/**
	 * Returns null for null content, and also passes through a null playhead. Callers must default
	 * it themselves, as the video media parameters do by substituting 0.
	 */
	static Number extractPosition(AnalyticsContentData content) {
		return content != null ? content.playhead() : null;
	}
	
	/**
	 * Builds the numbered "k=si" / "k=no" list from the TCF purposes map. Without consent info it
	 * reports eleven "nd" entries. The result always goes through createConsentString.
	 */
	private static String createPurposesString(RTILabConsentInfo consentInfo) {
		String[] purposes;
		if(consentInfo != null) {
			purposes = new String[consentInfo.tcfPurposesMap().size()];
			Set<Integer> keys = consentInfo.tcfPurposesMap().keySet();
			for(Integer key : keys) {
				// Map key k fills array slot k-1, so the keys must run from 1 up to the map's
				// size. Each slot is "si" when Util.getBoolean yields true and "no" otherwise.
				purposes[key - 1] = Util.getBoolean(consentInfo.tcfPurposesMap().get(key)) ? "si" : "no";
			}
		} else {
			// Eleven slots all set to "nd" give "1=nd;2=nd;...;11=nd".
			purposes = new String[11];
			Arrays.fill(purposes, "nd");
		}
		return createConsentString(purposes);
	}
	
	/**
	 * Same slot rule as the purposes string, but it reads the category map and writes "yes"/"no".
	 * The V2 page map stores the result under key 9.
	 */
	private static String createCategoriesString(RTILabConsentInfo consentInfo) {
		String[] purposes;
		if(consentInfo != null) {
			purposes = new String[consentInfo.categoryPurposesMap().size()];
			Set<Integer> keys = consentInfo.categoryPurposesMap().keySet();
			for(Integer key : keys) {
				purposes[key - 1] = Util.getBoolean(consentInfo.categoryPurposesMap().get(key)) ? "yes" : "no";
			}
		} else {
			// With no consent info the first category is reported as "yes" and the other four as
			// "nd", giving "1=yes;2=nd;3=nd;4=nd;5=nd".
			purposes = new String[] {"yes", "nd", "nd", "nd", "nd"};
		}
		return createConsentString(purposes);
	}
	
	/**
	 * Numbers each entry from 1 and separates entries with ";" but adds no trailing separator. For
	 * example, {"si","no","si"} becomes "1=si;2=no;3=si", and an empty array becomes "".
	 */
	private static String createConsentString(String[] purposes) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < purposes.length; i++) {
			sb.append(i + 1);
			sb.append("=");
			sb.append(purposes[i]);
			if(i < purposes.length - 1) {
				sb.append(";");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Assembles the page view from three independently built parts: page parameters, session
	 * parameters and user categories. analyticsTrackViewModel must be non-null because it is
	 * dereferenced for the page id and by every page map builder. userEventInfo may be null.
	 */
	static PageViewEvent createPageViewEvent(String contractVersion, AnalyticsTrackViewModel analyticsTrackViewModel, FixedEventInfo fixedEventInfo, UserEventInfo userEventInfo, String userUidPrefix, String containerTag, String pageType, String pageReferrer) {
		PageParameters pageParameters = createPageParameters(contractVersion, analyticsTrackViewModel, fixedEventInfo, userEventInfo, pageReferrer);
		// The V2 session takes the container tag and login state. The original session takes the
		// referrer instead, so pageReferrer reaches the V2 event only through page parameter key
		// 8.
		SessionParameters	sessionParameters = "V2".equalsIgnoreCase(contractVersion) ? createSessionParametersV2(containerTag, pageType, userEventInfo) :	createSessionParameters(pageType, pageReferrer);
		UserCategories userCategories = createUserCategories(userEventInfo, userUidPrefix);
		// V2 names the page by the view model's id(), and the original layout uses pageId(). A
		// null id becomes "" before reaching the PageViewEvent constructor.
		String pageIdKey = "V2".equalsIgnoreCase(contractVersion) ? analyticsTrackViewModel.id() : analyticsTrackViewModel.pageId();
		PageViewEvent pageViewEvent = new PageViewEvent(Util.emptyIfNull(pageIdKey));
		pageViewEvent.setPageParameters(pageParameters);
		pageViewEvent.setSessionParameters(sessionParameters);
		pageViewEvent.setUserCategories(userCategories);
		return pageViewEvent;
	}
	
	/**
	 * Picks the parameter map and the category map by the same version test, so both always follow
	 * one layout. The middle constructor argument is always passed as "".
	 */
	private static PageParameters createPageParameters(String contractVersion, AnalyticsTrackViewModel analyticsTrackViewModel, FixedEventInfo fixedEventInfo, UserEventInfo userEventInfo, String referrer) {
		Map<Integer, String> pageParametersMap = "V2".equalsIgnoreCase(contractVersion) ? createPageParametersMapV2(analyticsTrackViewModel, fixedEventInfo, userEventInfo, referrer) : createPageParametersMap(analyticsTrackViewModel, fixedEventInfo, userEventInfo);
		Map<Integer, String> pageCategoryMap = "V2".equalsIgnoreCase(contractVersion) ? createPageCategoryMapV2(analyticsTrackViewModel, fixedEventInfo) : createPageCategoryMap(analyticsTrackViewModel, fixedEventInfo);
		PageParameters pageParameters = new PageParameters(
			pageParametersMap,
			"",
			pageCategoryMap
		);
		return pageParameters;
	}
	
	/**
	 * fixedEventInfo must be non-null, as its getters are called without a check. Optional entries
	 * are added only for non-empty values, and most text is lowercased; the URL, experiment and
	 * variant keep their case. Keys 6 and 17 are always written.
	 */
	private static Map<Integer, String> createPageParametersMap(AnalyticsTrackViewModel analyticsTrackViewModel, FixedEventInfo fixedEventInfo, UserEventInfo userEventInfo) {
		Map<Integer, String> pageParameters = new HashMap<Integer, String>();
		if (!TextUtils.isEmpty(fixedEventInfo.pageRefresh())) {
			pageParameters.put(1, fixedEventInfo.pageRefresh());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.pageTitle())) {
			pageParameters.put(2, analyticsTrackViewModel.pageTitle().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.pageType())) {
			pageParameters.put(51, analyticsTrackViewModel.pageType().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.pageUrl())) {
			pageParameters.put(52, analyticsTrackViewModel.pageUrl());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.platform())) {
			pageParameters.put(53, fixedEventInfo.platform().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.slider())) {
			pageParameters.put(54, analyticsTrackViewModel.slider().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.advSiteSection())) {
			pageParameters.put(57, analyticsTrackViewModel.advSiteSection().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.testExperiment())) {
			pageParameters.put(781, analyticsTrackViewModel.testExperiment());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.testVariant())) {
			pageParameters.put(785, analyticsTrackViewModel.testVariant());
		}
		// A null userEventInfo counts as not logged in, so key 6 is "no-loggato" for anonymous
		// calls.
		boolean isLogged = userEventInfo != null && userEventInfo.userLoggedIn();
		pageParameters.put(6, isLogged ? "loggato" : "no-loggato");
		// With no user info the purposes string falls back to eleven "nd" entries.
		RTILabConsentInfo consentInfo = userEventInfo != null ? userEventInfo.consentInfo() : null;
		pageParameters.put(17, createPurposesString(consentInfo));
		return pageParameters;
	}
	
	/**
	 * Keys 1 to 6 appear only when their source is non-empty. Keys 7, 8 and 9 are always present:
	 * 7 is the constant "android", 8 is the referrer or "", and 9 is the categories string.
	 */
	private static Map<Integer, String> createPageParametersMapV2(AnalyticsTrackViewModel analyticsTrackViewModel, FixedEventInfo fixedEventInfo, UserEventInfo userEventInfo, String pageReferrer) {
		Map<Integer, String> pageParameters = new HashMap<Integer, String>();
		if (!TextUtils.isEmpty(fixedEventInfo.channel())) {
			pageParameters.put(1, fixedEventInfo.channel());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.url())) {
			pageParameters.put(2, analyticsTrackViewModel.url());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.title())) {
			pageParameters.put(3, analyticsTrackViewModel.title().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.section())) {
			pageParameters.put(4, analyticsTrackViewModel.section().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.subsection())) {
			pageParameters.put(5, analyticsTrackViewModel.subsection().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.pageNum())) {
			pageParameters.put(6, analyticsTrackViewModel.pageNum());
		}
		pageParameters.put(7, "android");
		pageParameters.put(8, Util.emptyIfNull(pageReferrer));
		RTILabConsentInfo consentInfo = userEventInfo != null ? userEventInfo.consentInfo() : null;
		pageParameters.put(9, createCategoriesString(consentInfo));
		return pageParameters;
	}
	
	/**
	 * Fills keys 1 to 7, 9, 10 and 14, skipping key 8. Empty sources leave their key out. Content
	 * id and publish date are copied unchanged, and every other value is lowercased.
	 */
	private static Map<Integer, String> createPageCategoryMap(AnalyticsTrackViewModel analyticsTrackViewModel, FixedEventInfo fixedEventInfo) {
		Map<Integer, String> pageCategoriesMap = new HashMap<Integer, String>();
		if (!TextUtils.isEmpty(fixedEventInfo.publisher())) {
			pageCategoriesMap.put(1, fixedEventInfo.publisher().toLowerCase());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.area())) {
			pageCategoriesMap.put(2, fixedEventInfo.area().toLowerCase());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.aggregate())) {
			pageCategoriesMap.put(3, fixedEventInfo.aggregate().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.brand())) {
			pageCategoriesMap.put(4, analyticsTrackViewModel.brand().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.pageSection())) {
			pageCategoriesMap.put(5, analyticsTrackViewModel.pageSection().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.pageSubsection())) {
			pageCategoriesMap.put(6, analyticsTrackViewModel.pageSubsection().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.pageSubsubsection())) {
			pageCategoriesMap.put(7, analyticsTrackViewModel.pageSubsubsection().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.contentType())) {
			pageCategoriesMap.put(9, analyticsTrackViewModel.contentType().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.contentId())) {
			pageCategoriesMap.put(10, analyticsTrackViewModel.contentId());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.publishDate())) {
			pageCategoriesMap.put(14, analyticsTrackViewModel.publishDate());
		}
		return pageCategoriesMap;
	}
	
	/**
	 * Keys 1 to 11, each written only when its source is non-empty. Content id, publication date,
	 * producer and factory keep their case; the rest are lowercased.
	 */
	private static Map<Integer, String> createPageCategoryMapV2(AnalyticsTrackViewModel analyticsTrackViewModel, FixedEventInfo fixedEventInfo) {
		Map<Integer, String> pageCategoriesMap = new HashMap<Integer, String>();
		if (!TextUtils.isEmpty(fixedEventInfo.publisher())) {
			pageCategoriesMap.put(1, fixedEventInfo.publisher().toLowerCase());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.property())) {
			pageCategoriesMap.put(2, fixedEventInfo.property().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.type())) {
			pageCategoriesMap.put(3, analyticsTrackViewModel.type().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.subType())) {
			pageCategoriesMap.put(4, analyticsTrackViewModel.subType().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.contentId())) {
			pageCategoriesMap.put(5, analyticsTrackViewModel.contentId());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.contentCategory())) {
			pageCategoriesMap.put(6, analyticsTrackViewModel.contentCategory().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.contentSubcategory())) {
			pageCategoriesMap.put(7, analyticsTrackViewModel.contentSubcategory().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.contentGroup())) {
			pageCategoriesMap.put(8, analyticsTrackViewModel.contentGroup().toLowerCase());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.contentPublicationDate())) {
			pageCategoriesMap.put(9, analyticsTrackViewModel.contentPublicationDate());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.producer())) {
			pageCategoriesMap.put(10, fixedEventInfo.producer());
		}
		if (!TextUtils.isEmpty(analyticsTrackViewModel.factory())) {
			pageCategoriesMap.put(11, analyticsTrackViewModel.factory());
		}
		return pageCategoriesMap;
	}
	
	/**
	 * Both keys are always present, with "" standing in for a null referrer or page type.
	 */
	private static SessionParameters createSessionParameters(String pageType, String pageReferrer) {
		Map<Integer, String> sessionParameters = new HashMap<Integer, String>();
		sessionParameters.put(5, Util.emptyIfNull(pageReferrer));
		sessionParameters.put(6, Util.emptyIfNull(pageType));
		return new SessionParameters(sessionParameters);
	}
	
	/**
	 * Key 1 is omitted when the container tag is empty. Key 2 is always written, defaulting to "".
	 * Key 3 is "yes" only when user info exists and reports a logged-in user.
	 */
	private static SessionParameters createSessionParametersV2(String containerTag, String pageType, UserEventInfo userEventInfo) {
		Map<Integer, String> sessionParameters = new HashMap<Integer, String>();
		if (!TextUtils.isEmpty(containerTag)) {
			sessionParameters.put(1, containerTag);
		}
		sessionParameters.put(2, Util.emptyIfNull(pageType));
		boolean isLogged = userEventInfo != null && userEventInfo.userLoggedIn();
		sessionParameters.put(3, isLogged ? "yes" : "no");
		return new SessionParameters(sessionParameters);
	}
	
	/**
	 * With null user info the categories object is returned with nothing set. Province, encrypted
	 * email and gender are copied as given. The customer id is set only when the uid is non-empty.
	 */
	private static UserCategories createUserCategories(UserEventInfo userEventInfo, String userUidPrefix) {
		UserCategories userCategories = new UserCategories();
		if(userEventInfo != null) {
			userCategories.setCity(userEventInfo.userProvince());
			userCategories.setEmailAddress(userEventInfo.encryptedEmail());
			userCategories.setGender(createGender(userEventInfo.userGender()));
			if(!TextUtils.isEmpty(userEventInfo.userUid())) {
				// A null prefix is treated as "". For example, prefix "web-" with uid "42" gives
				// customer id "web-42".
				userCategories.setCustomerId((userUidPrefix != null ? userUidPrefix : "") + userEventInfo.userUid());
			}
		}
		return userCategories;
	}
	
	/**
	 * Only the exact strings "a" and "b" map to MALE and FEMALE. Null, other casing or any other
	 * value gives UNKNOWN.
	 */
	private static UserCategories.Gender createGender(String source) {
		if("a".equals(source)) {
			return UserCategories.Gender.MALE;
		} else if("b".equals(source)) {
			return UserCategories.Gender.FEMALE;
		} else {
			return UserCategories.Gender.UNKNOWN;
		}
	}
	
	/**
	 * The action name goes to the ActionEvent constructor unchanged. Everything else is packed
	 * into its event parameters.
	 */
	static ActionEvent createActionEvent(String actionEventName, String eventNameAnalytics, String eventName, String eventIndex, Map<String, ?> additionalEventParams, FixedEventInfo fixedEventInfo) {
		ActionEvent actionEvent = new ActionEvent(actionEventName);
		EventParameters eventParameters = createActionEventParameters(eventNameAnalytics, eventName, eventIndex, additionalEventParams, fixedEventInfo);
		actionEvent.setEventParameters(eventParameters);
		return actionEvent;
	}
	
	/**
	 * Keys 7, 65 and 66 come straight from the arguments when non-empty. Keys 9 and 8 come only
	 * from the optional extra-parameter map.
	 */
	private static EventParameters createActionEventParameters(String eventNameAnalytics, String eventName, String eventIndex, Map<String, ?> additionalEventParams, FixedEventInfo fixedEventInfo) {
		Map<Integer, String> eventParametersMap = new HashMap<Integer, String>();
		if (!TextUtils.isEmpty(eventNameAnalytics)) {
			eventParametersMap.put(7, eventNameAnalytics);
		}
		if(additionalEventParams != null) {
			// All four conditions must hold: a "contentId" entry, a "playRequestType" entry, and
			// fixed info with a non-empty publisher. Otherwise key 9 is not written.
			if(additionalEventParams.containsKey("contentId") && fixedEventInfo != null && !TextUtils.isEmpty(fixedEventInfo.publisher()) && additionalEventParams.containsKey("playRequestType")) {
				// The cast means a "contentId" value that is not a String throws
				// ClassCastException here.
				String contentId = (String) additionalEventParams.get("contentId");
				String key = "";
				if(!TextUtils.isEmpty(contentId)) {
					key = fixedEventInfo.publisher() + "-video-" + contentId;
					// For example, publisher "pub", content "abc" and play request type "restart"
					// give "pub-video-abc-restart". The publisher is not lowercased on this path.
					if("restart".equals((String) additionalEventParams.get("playRequestType"))) {
						key += "-restart";
					}
				}
				// Written even when contentId is empty, in which case key 9 holds "".
				eventParametersMap.put(9, key);
			}
			// Presence of the key is enough. A null "detail" value is stored as null, and a
			// non-String value fails the cast.
			if(additionalEventParams.containsKey("detail")) {
				eventParametersMap.put(8, (String) additionalEventParams.get("detail"));
			}
		}
		if (!TextUtils.isEmpty(eventName)) {
			eventParametersMap.put(65, eventName);
		}
		if (!TextUtils.isEmpty(eventIndex)) {
			eventParametersMap.put(66, eventIndex);
		}
		EventParameters eventParameters = new EventParameters(
			eventParametersMap
		);
		return eventParameters;
	}
	
	/**
	 * Radio path: the content id is always the channel id, or "" if missing. The MediaEvent name
	 * is always "". Event parameters always use the original layout, whatever the contract
	 * version.
	 */
	private static MediaEvent createMediaEvent(String mediaEventName, AnalyticsRadioEvent analyticsEvent, FixedEventInfo fixedEventInfo, String cId, String cTitleNormalized, String restartFrom) {
		AnalyticsRadioContentData analyticsContentData = analyticsEvent.content();
		String playRequestType = extractPlayRequestType(analyticsContentData);
		String contentId = Util.emptyIfNull(analyticsContentData != null ? analyticsContentData.channelId() : null);
		MediaParameters mediaParameters = createMediaParameters(mediaEventName, analyticsEvent, fixedEventInfo, playRequestType, contentId);
		EventParameters eventParameters = createEventParameters(analyticsEvent, fixedEventInfo, cId, cTitleNormalized, restartFrom, contentId);
		MediaEvent mediaEvent = new MediaEvent("", mediaParameters);
		mediaEvent.setEventParameters(eventParameters);
		return mediaEvent;
	}
	
	/**
	 * Audio position comes from Util.getInteger on the playhead, or 0 with no content. Duration is
	 * always 0. Key 8 and the media id depend on a non-empty publisher.
	 */
	private static MediaParameters createMediaParameters(String mediaEventName, AnalyticsRadioEvent analyticsEvent, FixedEventInfo fixedEventInfo, String playRequestType, String contentId) {
		AnalyticsRadioContentData analyticsContentData = analyticsEvent.content();
		// position
		Integer position = analyticsContentData != null ? Util.getInteger(analyticsContentData.playhead()) : 0;
		// duration
		Integer duration = 0;
		// custom categories
		Map<Integer, String> customCategories = new HashMap<Integer, String>();
		// media ID
		String mediaId = "";
		if (!TextUtils.isEmpty(fixedEventInfo.publisher())) {
			customCategories.put(8, fixedEventInfo.publisher().toLowerCase());
			if (!TextUtils.isEmpty(contentId)) {
				// The publisher keeps its case here. For example, "Pub" with channel "c1" gives
				// "Pub-audio-c1".
				mediaId = fixedEventInfo.publisher() + "-audio-" + contentId;
			}
		}
		// Media parameters
		MediaParameters mediaParameters = new MediaParameters(
			mediaId,		// ID media
			mediaEventName,	// tipo evento
			position,		// position
			duration		// durata
		);
		// Sound volume
		Number volume = analyticsEvent.volume();
		if (volume != null) {
			// intValue() truncates, so a volume of 0.7 is sent as 0.
			mediaParameters.setSoundVolume(volume.intValue());
		}
		// Editorial type
		String editorialType = "live".equals(playRequestType) ? "Full Episode" : "";
		// Key 5 is always written: "full episode" for live streams and "" otherwise.
		customCategories.put(5, editorialType.toLowerCase());
		if (!TextUtils.isEmpty(playRequestType)) {
			customCategories.put(4, playRequestType.toLowerCase());
		}
		if (analyticsContentData != null) {
			// On-demand requests never send a channel name. Otherwise key 1 holds the lowercased
			// channel name when it has one.
			String channelName = "vod".equals(playRequestType) ? "" : analyticsContentData.channelName();
			if (!TextUtils.isEmpty(channelName)) {
				customCategories.put(1, channelName.toLowerCase());
			}
		}
		mediaParameters.setCustomCategories(customCategories);
		return mediaParameters;
	}
	
	/**
	 * Routes radio events to the audio builder. Every other event is cast to AnalyticsVideoEvent,
	 * so any other subtype throws ClassCastException here. Only the video path uses
	 * contractVersion and isStartPlay.
	 */
	static MediaEvent createMediaEvent(String contractVersion, String mediaEventName, AnalyticsEvent analyticsEvent, FixedEventInfo fixedEventInfo, boolean isStartPlay, String cId, String cTitleNormalized, String restartFrom) {
		if(analyticsEvent instanceof AnalyticsRadioEvent) {
			return createMediaEvent(mediaEventName, (AnalyticsRadioEvent) analyticsEvent, fixedEventInfo, cId, cTitleNormalized, restartFrom);
		} else {
			return createMediaEvent(
				contractVersion,
				mediaEventName,
				(AnalyticsVideoEvent) analyticsEvent,
				fixedEventInfo,
				isStartPlay,
				cId,
				cTitleNormalized,
				restartFrom
			);
		}
	}
	
	/**
	 * Works out the play type and content id once, and passes both to the media and event
	 * parameter builders so they stay consistent.
	 */
	private static MediaEvent createMediaEvent(String contractVersion, String mediaEventName, AnalyticsVideoEvent analyticsEvent, FixedEventInfo fixedEventInfo, boolean isStartPlay, String cId, String cTitleNormalized, String restartFrom) {
		AnalyticsVideoContentData analyticsContentData = analyticsEvent.content();
		String playRequestType = extractPlayRequestType(analyticsContentData);
		// On-demand content is identified by its guid and all other types by channel id. A null
		// content object or a null id becomes "".
		String contentId = "vod".equals(playRequestType) ? Util.emptyIfNull(analyticsContentData != null ? analyticsContentData.guid() : null) : Util.emptyIfNull(analyticsContentData != null ? analyticsContentData.channelId() : null);
		MediaParameters mediaParameters = createMediaParameters(
			contractVersion,
			mediaEventName,
			isStartPlay,
			analyticsEvent,
			fixedEventInfo,
			playRequestType,
			contentId
		);
		// V2 event parameters take the play type but not the content id or recommender ids. The
		// original layout takes cId, the normalized title and the content id.
		EventParameters eventParameters = "V2".equalsIgnoreCase(contractVersion) ? createEventParametersV2(analyticsEvent, fixedEventInfo, playRequestType, restartFrom) :	createEventParameters(analyticsEvent, fixedEventInfo, cId, cTitleNormalized, restartFrom, contentId);
		MediaEvent mediaEvent = new MediaEvent("", mediaParameters);
		mediaEvent.setEventParameters(eventParameters);
		return mediaEvent;
	}
	
	/**
	 * Position is forced to 0 on the start-play event. Otherwise it is the playhead, defaulting to
	 * 0 when null. Duration is defaulted to 0 the same way before it reaches the constructor and
	 * the V2 categories.
	 */
	private static MediaParameters createMediaParameters(String contractVersion, String mediaEventName, boolean isStartPlay, AnalyticsVideoEvent analyticsEvent, FixedEventInfo fixedEventInfo, String playRequestType, String contentId) {
		AnalyticsVideoContentData analyticsContentData = analyticsEvent.content();
		// position
		Number position = isStartPlay ? null : extractPosition(analyticsContentData);
		// duration
		Integer duration = analyticsContentData != null ? analyticsContentData.duration() : null;
		// media ID
		String mediaId = "";
		// The media id stays "" unless both the publisher and the content id are non-empty. The
		// publisher is lowercased on this path.
		if (!TextUtils.isEmpty(fixedEventInfo.publisher()) && !TextUtils.isEmpty(contentId)) {
			mediaId = fixedEventInfo.publisher().toLowerCase() + "-video-";
			if("V2".equalsIgnoreCase(contractVersion)) {
				// V2 puts the play type before the id. For example, "pub-video-vod-F123".
				mediaId += playRequestType + "-" + contentId;
			} else {
				mediaId += contentId;
				// The original layout appends the restart marker instead. For example,
				// "pub-video-F123-restart".
				if("restart".equals(playRequestType)) {
					mediaId += "-restart";
				}
			}
		}
		// Media parameters
		MediaParameters mediaParameters = new MediaParameters(
			mediaId,		// ID media
			mediaEventName,	// tipo evento
			position != null ? position : 0,		// position
			duration != null ? duration : 0			// durata
		);
		// Sound volume
		Number volume = analyticsEvent.volume();
		if (volume != null) {
			mediaParameters.setSoundVolume(volume.intValue());
		}
		// Bitrate
		Long bandwidth = analyticsContentData != null ? analyticsContentData.bandwidth() : null;
		// Bandwidth is set only when the content reports one; otherwise the SDK's own default
		// stays in place.
		if (bandwidth != null) {
			mediaParameters.setBandwith(bandwidth);
		}
		// V2 categories take the defaulted duration and skip the fixed info. The original
		// categories need fixedEventInfo for the publisher.
		mediaParameters.setCustomCategories("V2".equalsIgnoreCase(contractVersion) ? createCustomCategoriesV2(analyticsContentData, playRequestType, contentId, duration != null ? duration : 0) : createCustomCategories(analyticsContentData, fixedEventInfo, playRequestType));
		return mediaParameters;
	}
	
	/**
	 * Key 5 is always written. Keys 4 and 8 depend on non-empty inputs. Every content-derived key
	 * requires non-null content.
	 */
	private static Map<Integer, String> createCustomCategories(AnalyticsVideoContentData analyticsContentData, FixedEventInfo fixedEventInfo, String playRequestType) {
		Map<Integer, String> customCategories = new HashMap<Integer, String>();
		String editorialType = Util.emptyIfNull(analyticsContentData != null ? analyticsContentData.editorialType() : null);
		// A live stream with no editorial type is labelled "Full Episode". This adjusted value
		// also steers the brand-title choice below.
		if (TextUtils.isEmpty(editorialType) && "live".equals(playRequestType)) {
			editorialType = "Full Episode";
		}
		customCategories.put(5, editorialType.toLowerCase());
		if (!TextUtils.isEmpty(playRequestType)) {
			customCategories.put(4, playRequestType.toLowerCase());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.publisher())) {
			customCategories.put(8, fixedEventInfo.publisher().toLowerCase());
		}
		if (analyticsContentData != null) {
			String brandAnalyticsTitlePropertyKey = "V1";
			// For on-demand content, key 1 carries a brand title chosen by the original
			// editorial-type rule. For other types it carries the channel name.
			String channelName = "vod".equals(playRequestType) ? getBrandAnalyticsTitle(brandAnalyticsTitlePropertyKey, analyticsContentData, editorialType) : analyticsContentData.channelName();
			if (!TextUtils.isEmpty(channelName)) {
				customCategories.put(1, channelName.toLowerCase());
			}
			// The sub-brand in key 2 is reported only for on-demand content.
			if ("vod".equals(playRequestType)) {
				String subBrand = analyticsContentData.subBrandTitle();
				if (!TextUtils.isEmpty(subBrand)) {
					customCategories.put(2, subBrand.toLowerCase());
				}
			}
			String title = analyticsContentData.title();
			if (!TextUtils.isEmpty(title)) {
				customCategories.put(6, title.toLowerCase());
			}
			String categoryCode = analyticsContentData.typology();
			if (!TextUtils.isEmpty(categoryCode)) {
				customCategories.put(3, categoryCode.toLowerCase());
			}
			String providerId = analyticsContentData.publishInfoChannel();
			if (!TextUtils.isEmpty(providerId)) {
				customCategories.put(12, providerId.toLowerCase());
			}
			Integer episodeNumber = analyticsContentData.episodeNumber();
			if (episodeNumber != null) {
				// Episode and season numbers are sent as decimal strings, for example 3 becomes
				// "3".
				customCategories.put(13, episodeNumber.toString());
			}
			Integer seasonNumber = analyticsContentData.seasonNumber();
			if (seasonNumber != null) {
				customCategories.put(16, seasonNumber.toString());
			}
		}
		return customCategories;
	}
	
	/**
	 * duration must be non-null because toString and intValue are called on it; the caller
	 * guarantees this by substituting 0. Keys 1 and 12 are always written. The remaining keys
	 * depend on non-empty values, and most of them apply only to on-demand content.
	 */
	private static Map<Integer, String> createCustomCategoriesV2(AnalyticsVideoContentData analyticsContentData, String playRequestType, String contentId, Number duration) {
		Map<Integer, String> customCategories = new HashMap<Integer, String>();
		customCategories.put(1, "video");
		if (!TextUtils.isEmpty(playRequestType)) {
			customCategories.put(2, playRequestType.toLowerCase());
		}
		if (!TextUtils.isEmpty(contentId)) {
			customCategories.put(3, contentId);
		}
		customCategories.put(12, duration.toString());
		String title = analyticsContentData != null ? analyticsContentData.title() : null;
		if (!TextUtils.isEmpty(title)) {
			customCategories.put(4, title.toLowerCase());
		}
		if ("vod".equals(playRequestType)) {
			// Measured in the same unit as the content duration. For example, 599 gives "short"
			// and 600 gives "long".
			String duration_category = duration.intValue() < 600 ? "short" : "long";
			customCategories.put(13, duration_category);
			if (analyticsContentData != null) {
				// Unlike the original layout, a live fallback is not applied here. A missing
				// editorial type simply omits key 8 and feeds null into the brand choice.
				String editorialType = analyticsContentData.editorialType();
				if (!TextUtils.isEmpty(editorialType)) {
					customCategories.put(8, editorialType.toLowerCase());
				}
				String brandAnalyticsTitlePropertyKey = "V2";
				String brand = getBrandAnalyticsTitle(brandAnalyticsTitlePropertyKey, analyticsContentData, editorialType);
				if (!TextUtils.isEmpty(brand)) {
					customCategories.put(5, brand.toLowerCase());
				}
				String typology = analyticsContentData.typology();
				if (!TextUtils.isEmpty(typology)) {
					customCategories.put(6, typology.toLowerCase());
				}
				String genre = analyticsContentData.primaryGenre();
				if (!TextUtils.isEmpty(genre)) {
					customCategories.put(7, genre.toLowerCase());
				}
				String publishInfoChannel = analyticsContentData.publishInfoChannel();
				if (!TextUtils.isEmpty(publishInfoChannel)) {
					customCategories.put(9, publishInfoChannel);
				}
				String seasonTitle = analyticsContentData.seasonTitle();
				if (!TextUtils.isEmpty(seasonTitle)) {
					customCategories.put(14, seasonTitle.toLowerCase());
				}
				Integer episodeNumber = analyticsContentData.episodeNumber();
				if (episodeNumber != null) {
					customCategories.put(15, episodeNumber.toString());
				}
				String subBrandDescription = analyticsContentData.subBrandDescription();
				if (!TextUtils.isEmpty(subBrandDescription)) {
					customCategories.put(16, subBrandDescription.toLowerCase());
				}
			}
		}
		return customCategories;
	}

	/**
	 * The two versions apply opposite tests. V2 uses brandTitle only for "Movie" or "Trailer" and
	 * brandAnalyticsTitle otherwise. The original layout uses brandAnalyticsTitle only for the six
	 * listed types and brandTitle otherwise.
	 */
	private static String getBrandAnalyticsTitle(String propertyKey, AnalyticsVideoContentData analyticsContentData, String editorialType) {
		if (analyticsContentData == null) {
			return null;
		}
		if ("V2".equalsIgnoreCase(propertyKey)) {
			List<String> analyticsTitleEditorialTypes = Arrays.asList("Movie", "Trailer");
			// Matching is exact and case-sensitive, so "movie" falls through to
			// brandAnalyticsTitle.
			return (editorialType != null && analyticsTitleEditorialTypes.contains(editorialType)) ? analyticsContentData.brandTitle() : analyticsContentData.brandAnalyticsTitle();
		} else {
			List<String> analyticsTitleEditorialTypes = Arrays.asList("Full Episode", "Extra", "Anticipazioni", "Clip", "Promo", "Riassunti");
			// For example, editorial type "Clip" yields brandAnalyticsTitle, while "Movie" yields
			// brandTitle.
			return (editorialType != null && analyticsTitleEditorialTypes.contains(editorialType)) ? analyticsContentData.brandAnalyticsTitle() : analyticsContentData.brandTitle();
		}
	}

	/**
	 * Shared by the radio and video paths. It reads only the base AnalyticsEvent and content
	 * types, checking instanceof for video-only fields. Keys 58 and 26 are always written; every
	 * other key needs a non-empty source.
	 */
	private static EventParameters createEventParameters(AnalyticsEvent analyticsEvent, FixedEventInfo fixedEventInfo, String cId, String cTitleNormalized, String restartFrom, String contentId) {
		Map<Integer, String> eventParametersMap = new HashMap<Integer, String>();
		if (!TextUtils.isEmpty(contentId)) {
			eventParametersMap.put(55, contentId);
		}
		// motivo avvio play e behavior
		String playReason = analyticsEvent.playReason();
		String behavior = analyticsEvent.behavior();
		// Key 27 is written only when both parts are present, joined as "playReason.behavior".
		if (!TextUtils.isEmpty(playReason) && !TextUtils.isEmpty(behavior)) {
			eventParametersMap.put(27, playReason + "." + behavior);
		}
		// referer
		AnalyticsReferer.PlayRequest playRequestReferer = null;
		AnalyticsReferer analyticsReferer = analyticsEvent.referer();
		// The play-request referer is captured here for the profiling string, and the recommender
		// ids go to keys 60 and 59.
		if (analyticsReferer != null) {
			playRequestReferer = analyticsReferer.playRequestReferer();
			// recommender info
			RecommenderContext rc = analyticsReferer.recommenderContext();
			if (rc != null) {
				String cIdRc = rc.cId();
				String cTitleRc = rc.normalizedCTitle();
				if (!TextUtils.isEmpty(cIdRc) && !TextUtils.isEmpty(cTitleRc)) {
					// Both the id and the normalized title must be non-empty before they are
					// joined with ".".
					eventParametersMap.put(60, cIdRc + "." + cTitleRc);
				}
				String trackId = rc.trackId();
				if (!TextUtils.isEmpty(trackId)) {
					eventParametersMap.put(59, trackId);
				}
			}
		}
		AnalyticsContentData analyticsContentData = analyticsEvent.content();
		AnalyticsAdData analyticsAdData = analyticsEvent.ad();
		// stringa profiling
		List<String> profiling = new ArrayList<String>();
		// SEZIONE 1
		profiling.add(Util.emptyIfNull(analyticsEvent.playRequestUID()));
		// SEZIONE 2
		profiling.add(Util.emptyIfNull(cId));
		// Only video content contributes channel rights. For audio content this slot stays "".
		profiling.add(Util.emptyIfNull(analyticsContentData instanceof AnalyticsVideoContentData ? ((AnalyticsVideoContentData) analyticsContentData).channelRights() : null));
		profiling.add(Util.emptyIfNull(playRequestReferer != null ? playRequestReferer.programGuid() : null));
		profiling.add(Util.emptyIfNull(playRequestReferer != null ? playRequestReferer.playRequestUID() : null));
		profiling.add(Util.emptyIfNull(cTitleNormalized));
		// SEZIONE 3
		profiling.add(Util.emptyIfNull(analyticsAdData != null ? analyticsAdData.transactionId() : null));
		profiling.add(Util.emptyIfNull(analyticsAdData != null ? analyticsAdData.advertiserId() : null));
		profiling.add(Util.emptyIfNull(analyticsAdData != null ? analyticsAdData.campaignId() : null));
		profiling.add(Util.emptyIfNull(analyticsAdData != null ? analyticsAdData.placementId() : null));
		profiling.add(Util.emptyIfNull(analyticsAdData != null ? analyticsAdData.slotPositionClass() : null));
		// Exactly eleven slots are always joined: one for the request UID, five for the second
		// group and five for the ad group. Missing values become "", so their positions are kept;
		// with nothing known the value is ten dots.
		eventParametersMap.put(58, TextUtils.join(".", profiling));
		if (!TextUtils.isEmpty(restartFrom)) {
			eventParametersMap.put(24, restartFrom);
		}
		// autoplay
		String autoPlay = Util.getBoolean(analyticsEvent.autoPlay()) ? "si" : "no";
		// Always present: "si" when Util.getBoolean reports true and "no" otherwise.
		eventParametersMap.put(26, autoPlay);
		// section id
		String sid = analyticsEvent.sid();
		if (!TextUtils.isEmpty(sid)) {
			eventParametersMap.put(57, sid);
		}
		// site section
		String siteSection = analyticsEvent.siteSection();
		if (!TextUtils.isEmpty(siteSection)) {
			eventParametersMap.put(20, siteSection);
		}
		// dati video
		if (analyticsContentData != null) {
			// URL pagina di origine della richiesta
			String requestPageUrl = analyticsContentData.requestPageUrl();
			if (!TextUtils.isEmpty(requestPageUrl)) {
				eventParametersMap.put(16, requestPageUrl);
			}
			// The EPG code in key 61 exists only on video content.
			if (analyticsContentData instanceof AnalyticsVideoContentData) {
				String epgFcode = ((AnalyticsVideoContentData) analyticsContentData).epgFcode();
				if (!TextUtils.isEmpty(epgFcode)) {
					eventParametersMap.put(61, epgFcode);
				}
			}
		}
		// ID universale creativita
		if (analyticsAdData != null) {
			String universalAdId = analyticsAdData.universalAdId();
			if (!TextUtils.isEmpty(universalAdId)) {
				eventParametersMap.put(23, universalAdId);
			}
		}
		// Fixed network, platform and property are copied unchanged to keys 51, 54 and 52 when
		// non-empty.
		if (!TextUtils.isEmpty(fixedEventInfo.network())) {
			eventParametersMap.put(51, fixedEventInfo.network());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.platform())) {
			eventParametersMap.put(54, fixedEventInfo.platform());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.property())) {
			eventParametersMap.put(52, fixedEventInfo.property());
		}
		// Event parameters
		EventParameters eventParameters = new EventParameters(
			eventParametersMap
		);
		return eventParameters;
	}
	
	/**
	 * Puts play reason and behavior under separate lowercased keys, unlike the original layout's
	 * joined key 27. There is no profiling string, and key 13 is always the constant "android".
	 */
	private static EventParameters createEventParametersV2(AnalyticsVideoEvent analyticsEvent, FixedEventInfo fixedEventInfo, String playRequestType, String restartFrom) {
		Map<Integer, String> eventParametersMap = new HashMap<Integer, String>();
		// session id
		String sessionId = analyticsEvent.playRequestUID();
		if (!TextUtils.isEmpty(sessionId)) {
			eventParametersMap.put(1, sessionId);
		}
		if (!TextUtils.isEmpty(fixedEventInfo.network())) {
			eventParametersMap.put(2, fixedEventInfo.network());
		}
		if (!TextUtils.isEmpty(fixedEventInfo.property())) {
			eventParametersMap.put(3, fixedEventInfo.property());
		}
		// playRequestType
		if ("vod".equals(playRequestType)) {
			// Only the local copy is renamed, so "vod" is reported as "ondemand" in key 4 while
			// the media id and categories keep "vod".
			playRequestType = "ondemand";
		}
		if (!TextUtils.isEmpty(playRequestType)) {
			eventParametersMap.put(4, playRequestType);
		}
		if (!TextUtils.isEmpty(fixedEventInfo.channel())) {
			eventParametersMap.put(12, fixedEventInfo.channel());
		}
		eventParametersMap.put(13, "android");
		if (!TextUtils.isEmpty(restartFrom)) {
			eventParametersMap.put(14, restartFrom);
		}
		// URL pagina di origine della richiesta
		AnalyticsVideoContentData analyticsContentData = analyticsEvent.content();
		if (analyticsContentData != null) {
			String requestPageUrl = analyticsContentData.requestPageUrl();
			if (!TextUtils.isEmpty(requestPageUrl)) {
				eventParametersMap.put(15, requestPageUrl);
			}
		}
		// site section
		String siteSection = analyticsEvent.siteSection();
		if (!TextUtils.isEmpty(siteSection)) {
			eventParametersMap.put(16, siteSection);
		}
		// motivo avvio play e behavior
		String playReason = analyticsEvent.playReason();
		String behavior = analyticsEvent.behavior();
		if (!TextUtils.isEmpty(playReason)) {
			eventParametersMap.put(17, playReason.toLowerCase());
		}
		if (!TextUtils.isEmpty(behavior)) {
			eventParametersMap.put(18, behavior.toLowerCase());
		}
		// referer
		AnalyticsReferer analyticsReferer = analyticsEvent.referer();
		if (analyticsReferer != null) {
			// recommender info
			RecommenderContext rc = analyticsReferer.recommenderContext();
			// Only the recommender cId is sent; its track id and title are not used here.
			if (rc != null) {
				String cId = rc.cId();
				if (!TextUtils.isEmpty(cId)) {
					eventParametersMap.put(21, cId);
				}
			}
			AnalyticsReferer.PlayRequest playRequestReferer = analyticsReferer.playRequestReferer();
			// Key 20 takes the referer's playRequestUID and is omitted when that value is empty.
			if (playRequestReferer != null) {
				String programGuid = playRequestReferer.playRequestUID();
				if (!TextUtils.isEmpty(programGuid)) {
					eventParametersMap.put(20, programGuid);
				}
			}
		}
		// Event parameters
		EventParameters eventParameters = new EventParameters(
			eventParametersMap
		);
		return eventParameters;
	}
	
}
