/*
 * A SMIL error held as plain data, not a Throwable: title, description, parser code and exception
 * text, plus the raw OkHttp Response and its status code.
 */
package it.mediaset.lab.sdk.internal.smil;

import okhttp3.Response;

/** An error answer of the SMIL service. */
public abstract class SmilException {
    public abstract String description();
    public abstract String errorParserCode();
    public abstract String exception();
    public abstract Response originalResponse();
    public abstract int originalResponseCode();
    public abstract String title();
}
