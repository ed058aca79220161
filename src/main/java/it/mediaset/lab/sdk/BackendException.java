/*
 * Runtime exception carrying a backend error's code, message, title, description, HTTP status,
 * channel-rights details and network metrics. The two shorter constructors delegate to the full
 * one, passing null for the fields they omit. analyticsCode builds a tracking code from the
 * prefix, code, message and status.
 */
package it.mediaset.lab.sdk;

import android.text.TextUtils;

import it.mediaset.lab.sdk.internal.NetworkDataMetrics;

import java.util.List;
import java.util.Map;

/**
 * The Backend exception
 */
public class BackendException extends RuntimeException {

	private final String code;
	private final String message;
	private final String title;
	private final String description;
	private final String requiredChannelsRights;
	private final List<String> requiredChannelsRightsList;
	private final Integer httpCode;
	private final NetworkDataMetrics networkDataMetrics;
	private final String analyticsCodePrefix;

	public BackendException(String code, String message, NetworkDataMetrics networkDataMetrics) {
		this(code, message, null, null, null, networkDataMetrics, null, null, null);
	}

	public BackendException(String code, String message, String title, String description, Integer httpCode, NetworkDataMetrics networkDataMetrics,
	                        String analyticsCodePrefix, String requiredChannelsRights, List<String> requiredChannelsRightsList) {
		this.code = code;
		this.message = message;
		this.httpCode = httpCode;
		this.networkDataMetrics = networkDataMetrics;
		this.title = title;
		this.description = description;
		this.analyticsCodePrefix = analyticsCodePrefix;
		this.requiredChannelsRights = requiredChannelsRights;
		this.requiredChannelsRightsList = requiredChannelsRightsList;
	}

	public BackendException(String code, String message, Integer httpCode, NetworkDataMetrics networkDataMetrics, String analyticsCodePrefix) {
		this(code, message, null, null, httpCode, networkDataMetrics, analyticsCodePrefix, null, null);
	}

	public String code() {
		return code;
	}

	public String message() {
		return message;
	}

	public String title() {
		return title;
	}

	public String description() {
		return description;
	}

	public String requiredChannelsRights() {
		return requiredChannelsRights;
	}

	public List<String> requiredChannelsRightsList() {
		return requiredChannelsRightsList;
	}

	public Integer httpCode() {
		return httpCode;
	}

	public String analyticsCode() {
		// Without a prefix the result is the empty string, whatever the code.
		if (TextUtils.isEmpty(analyticsCodePrefix)) return "";
		if ("CTS-SMIL-".equals(analyticsCodePrefix)) {
			// For this prefix the HTTP status is the fallback: with an empty code and httpCode
			// 404, the result is CTS-SMIL-404.
			String body = String.valueOf(httpCode);
			if (!TextUtils.isEmpty(code)) {
				// A non-empty code replaces the status and is followed by a dash and the message
				// when there is one. For example, code E1 and message X give CTS-SMIL-E1-X.
				body = code + (!TextUtils.isEmpty(message) ? "-" + message : "");
			}
			return analyticsCodePrefix + body;
		}
		// Any other prefix is joined directly to the code, so prefix P- and code 42 give P-42.
		return analyticsCodePrefix + code;
	}

	public Map<String, String> networkDataMetrics() {
		return networkDataMetrics.metricsDataMap();
	}

}
