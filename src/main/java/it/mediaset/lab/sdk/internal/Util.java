/*
 * Static helpers shared by the SDK. They cover defensive copies of lists and multimaps,
 * null-to-default unboxing, placeholder substitution in URL templates, device language as ISO 639
 * codes, and JSON serialization of exception chains. createRequest parses the base URL inside a
 * deferred RxJava Single, adds the bearer and user-agent headers, then uses createHttpUrl to
 * append query parameters and path segments.
 */
package it.mediaset.lab.sdk.internal;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class Util {

    /**
     * Copies first, so later changes to the caller's list do not show through the unmodifiable
     * view.
     */
    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    /**
     * Copies each value list as well as the map, but the keys and elements themselves are shared.
     */
    public static <K, V> Map<K, List<V>> immutableMultimap(Map<K, List<V>> map) {
        Map<K, List<V>> result = new HashMap<>(map.size());
        for (Map.Entry<K, List<V>> entry : map.entrySet()) {
            result.put(entry.getKey(), immutableList(entry.getValue()));
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * The array is cloned before wrapping, because Arrays.asList writes through to the array it
     * wraps.
     */
    public static <T> List<T> immutableList(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    /**
     * Returns null instead of throwing for non-numeric, out-of-range or null input, since parseInt
     * reports all of these as NumberFormatException.
     */
    public static Integer tryParseInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Replaces every occurrence and turns a null value into an empty string, so "/item/{id}" with
     * a null value becomes "/item/".
     */
    public static String replacePlaceholderIfPresent(String baseUrl, String placeholder, String value) {
        return baseUrl.contains(placeholder) ?
                baseUrl.replace(placeholder, emptyIfNull(value)) :
                baseUrl;
    }

    /**
     * Entries are applied one after another to the running result. A value that itself contains a
     * placeholder may be replaced again by a later entry, depending on map iteration order.
     */
    public static String replacePlaceholderFromMap(String baseUrl, Map<String, String> placeholdersMap) {
        String result = baseUrl;
        for (Map.Entry<String, String> placeholdersMapEntry : placeholdersMap.entrySet()) {
            result = replacePlaceholderIfPresent(
                    result,
                    placeholdersMapEntry.getKey(),
                    placeholdersMapEntry.getValue()
            );
        }

        return result;
    }

    public static boolean getBoolean(Boolean target) {
        return target != null ? target : false;
    }

    public static long getLong(Long target) {
        return target != null ? target : 0L;
    }

    public static int getInteger(Integer target) {
        return target != null ? target : 0;
    }

    public static String[] listToArray(List<String> list) {
        String[] result;
        if (list != null) {
            result = new String[list.size()];
            list.toArray(result);
        } else {
            result = new String[0];
        }

        return result;
    }

    /**
     * Reads the system-wide configuration, not the app's, and uses only its first locale.
     */
    public static String getDeviceLanguage() {
        String deviceLanguage = ConfigurationCompat
                .getLocales(Resources.getSystem().getConfiguration())
                .get(0)
                .getLanguage();
        return getISO3CodeLanguage(deviceLanguage);
    }

    public static String getLanguageFromCode(String labLanguageCode) {
        // Returns the language name in Italian; for example, "en" becomes "inglese".
        return new Locale(labLanguageCode).getDisplayLanguage(Locale.ITALIAN);
    }

    public static String getISO3CodeLanguage(String language) {
        // For example, "it" yields "ita". If no three-letter code exists, or the language is null,
        // the input is returned unchanged.
        try {
            return new Locale(language, Locale.ITALIAN.getCountry()).getISO3Language();
        } catch (MissingResourceException | NullPointerException e) {
            return language;
        }
    }

    public static String getSerializedException(Throwable t) {
        return errorToJson(t).toString();
    }

    /**
     * Recurses down the cause chain and nests each cause under "cause". An IOException caused by
     * an EOFException serializes as {type: IOException, message: ..., cause: {type: EOFException,
     * ...}}.
     */
    private static JsonObject errorToJson(final Throwable throwable) {
        JsonObject result = new JsonObject();
        result.addProperty("type", throwable.getClass().getSimpleName());
        result.addProperty("message", throwable.getMessage());
        if (throwable.getCause() != null) {
            result.add("cause", errorToJson(throwable.getCause()));
        }

        return result;
    }

    public static String getRootErrorType(final Throwable t) {

        // Follows causes to the deepest one and returns its simple class name in upper case; a
        // wrapped SocketTimeoutException gives "SOCKETTIMEOUTEXCEPTION".
        if (t.getCause() != null) {
            return getRootErrorType(t.getCause());
        }

        return t.getClass().getSimpleName().toUpperCase();
    }

    public static Single<Request> createRequest(final String baseUrl,
                                                final String token,
                                                final String userAgent,
                                                final Map<String, String> queryParams,
                                                final Map<String, String> pathSegments) {
        // Deferred so the URL is parsed on each subscription, and a URL that cannot be parsed
        // becomes an error signal instead of a thrown exception.
        return Single.defer(() -> {
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);

            if (httpUrl == null) {
                return Single.error(new Exception("Unable to build request: invalid url"));
            }

            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
            Request.Builder requestBuilder = new Request.Builder();
            // Headers are added only for non-empty values, so a null token produces no
            // Authorization header at all.
            if (!TextUtils.isEmpty(token))
                requestBuilder.header("Authorization", "Bearer " + token);
            if (!TextUtils.isEmpty(userAgent))
                requestBuilder.header("User-Agent", userAgent);

            HttpUrl url = createHttpUrl(
                    httpUrlBuilder,
                    queryParams,
                    pathSegments
            );

            return Single.just(requestBuilder.url(url).build());
        });
    }

    public static HttpUrl createHttpUrl(final HttpUrl.Builder httpUrlBuilder,
                                        final Map<String, String> queryParams,
                                        final Map<String, String> pathSegments) {
        // Each query parameter replaces any existing value of the same name, and null or empty
        // values are skipped.
        if (queryParams != null) {
            for (String param : queryParams.keySet()) {
                setQueryParamIfNotEmpty(httpUrlBuilder, param, queryParams.get(param));
            }
        }
        if (pathSegments != null) {
            for (String pathSegment : pathSegments.keySet()) {
                addPathSegmentIfNotEmpty(httpUrlBuilder, pathSegment, pathSegments.get(pathSegment));
            }
        }

        return httpUrlBuilder.build();
    }

    private static void setQueryParamIfNotEmpty(HttpUrl.Builder httpUrlBuilder, String param, String value) {
        if (!TextUtils.isEmpty(value)) {
            httpUrlBuilder.setQueryParameter(param, value);
        }
    }

    private static void addPathSegmentIfNotEmpty(HttpUrl.Builder httpUrlBuilder, String param, String value) {
        if (!TextUtils.isEmpty(value)) {
            // The key is appended as already-encoded segments and the value as one encoded
            // segment, so key "users/v1" with value "42" appends /users/v1/42. Segments are added
            // in the map's iteration order.
            httpUrlBuilder.addEncodedPathSegments(param).addPathSegment(value);
        }
    }

    public static String emptyIfNull(String input) {
        return input == null ? "" : input;
    }
}
