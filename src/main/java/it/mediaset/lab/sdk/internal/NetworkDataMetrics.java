/*
 * Collects timing marks, URLs and byte counts for one network call and turns them into a string
 * map for reporting. The start time is fixed at construction, and every other mark is filled in
 * later through the setters, in any order. Each duration is computed on demand as an end mark
 * minus its start mark. metricsDataMap then keeps only the durations that come out positive, plus
 * the URLs and byte counts that were actually set.
 */
package it.mediaset.lab.sdk.internal;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NetworkDataMetrics {

    /**
     * This is the only value required up front, and elapsedTime measures from here to the end
     * mark.
     */
    final long callStartTimestamp;

    /**
     * Marks left unset stay 0, which is how metricsDataMap tells a missing phase from a measured
     * one.
     */
    private long callEndTimestamp;

    private long connectStart;

    private long connectEnd;

    private long dnsEnd;

    private long dnsStart;

    private long secureConnectStart;

    private long secureConnectEnd;

    private long requestHeaderStart;

    private long requestBodyEnd;

    private long responseHeaderStart;

    private long responseBodyEnd;

    private String originalUrl;

    private String failingUrl;

    /**
     * Boxed so that an unset count (null) is distinct from a real count of zero.
     */
    private Long byteSent;

    private Long byteReceived;

    NetworkDataMetrics(long callStartTimestamp) {
        this.callStartTimestamp = callStartTimestamp;
    }

    /**
     * Builds a fresh HashMap on each call, so key order is unspecified. A duration is skipped when
     * it is zero or negative. With connectStart 500 and connectEnd still 0, connectTime is -500
     * and is left out, and with both marks unset it is 0 and also left out. With a start of 1000
     * and an end of 1250, the map gets "elapsedTime" -> "250".
     */
    public Map<String, String> metricsDataMap() {
        Map<String, String> result = new HashMap<>();

        if (elapsedTime() > 0) result.put("elapsedTime", String.valueOf(elapsedTime()));
        if (connectTime() > 0) result.put("connectTime", String.valueOf(connectTime()));
        if (dnsLookUpTime() > 0) result.put("dnsLookupTime", String.valueOf(dnsLookUpTime()));
        if (secureConnectTime() > 0)
            result.put("secureConnectTime", String.valueOf(secureConnectTime()));

        if (responseTime() > 0) result.put("responseTime", String.valueOf(responseTime()));
        if (requestTime() > 0) result.put("requestTime", String.valueOf(requestTime()));

        // URLs are skipped when null or empty, while byte counts appear whenever they are set,
        // even when the value is 0.
        if (!TextUtils.isEmpty(originalUrl())) result.put("originalUrl", originalUrl());
        if (!TextUtils.isEmpty(failingUrl())) result.put("failingUrl", failingUrl());

        if (byteSent() != null) result.put("bytesSent", String.valueOf(byteSent()));
        if (byteReceived() != null) result.put("bytesReceived", String.valueOf(byteReceived()));
        return result;
    }

    @Override
    public String toString() {
        // Prints only the raw marks and URLs; request and response marks and byte counts are not
        // included.
        return "NetworkDataMetrics{" +
                "callStartTimestamp=" + callStartTimestamp +
                ", callEndTimestamp=" + callEndTimestamp +
                ", connectStart=" + connectStart +
                ", connectEnd=" + connectEnd +
                ", secureConnectStart=" + secureConnectStart +
                ", secureConnectEnd=" + secureConnectEnd +
                ", dnsStart=" + dnsStart +
                ", dnsEnd=" + dnsEnd +
                ", originalUrl='" + originalUrl + '\'' +
                ", failingUrl='" + failingUrl + '\'' +
                '}';
    }

    Long byteReceived() {
        return byteReceived;
    }

    Long byteSent() {
        return byteSent;
    }

    /**
     * Each duration getter is a plain subtraction and does not check that both marks were set.
     */
    long connectTime() {
        return connectEnd - connectStart;
    }

    long dnsLookUpTime() {
        return dnsEnd - dnsStart;
    }

    long elapsedTime() {
        return callEndTimestamp - callStartTimestamp;
    }

    String failingUrl() {
        return failingUrl;
    }

    String originalUrl() {
        return originalUrl;
    }

    long requestTime() {
        return requestBodyEnd - requestHeaderStart;
    }

    long responseTime() {
        return responseBodyEnd - responseHeaderStart;
    }

    long secureConnectTime() {
        return secureConnectEnd - secureConnectStart;
    }

    void setByteReceived(Long byteReceived) {
        this.byteReceived = byteReceived;
    }

    void setByteSent(Long byteSent) {
        this.byteSent = byteSent;
    }

    void setCallEndTimestamp(long callEndTimestamp) {
        this.callEndTimestamp = callEndTimestamp;
    }

    void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    void setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
    }

    void setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
    }

    void setFailingUrl(String failingUrl) {
        this.failingUrl = failingUrl;
    }

    void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    void setRequestBodyEnd(long requestBodyEnd) {
        this.requestBodyEnd = requestBodyEnd;
    }

    void setRequestHeaderStart(long requestHeaderStart) {
        this.requestHeaderStart = requestHeaderStart;
    }

    void setResponseBodyEnd(long responseBodyEnd) {
        this.responseBodyEnd = responseBodyEnd;
    }

    void setResponseHeaderStart(long responseHeaderStart) {
        this.responseHeaderStart = responseHeaderStart;
    }

    void setSecureConnectEnd(long secureConnectEnd) {
        this.secureConnectEnd = secureConnectEnd;
    }

    void setSecureConnectStart(long secureConnectStart) {
        this.secureConnectStart = secureConnectStart;
    }

}
