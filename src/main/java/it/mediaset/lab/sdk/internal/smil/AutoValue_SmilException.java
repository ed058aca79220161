/*
 * Keeps the details of a failed HTTP exchange as an immutable value: the okhttp Response, an
 * integer code and four optional strings (description, title, errorParserCode, exception). Only
 * the Response is required, and the constructor checks it. equals and hashCode cover all six
 * values, treating each nullable string as equal only to another null.
 */
package it.mediaset.lab.sdk.internal.smil;

import okhttp3.Response;

final class AutoValue_SmilException extends SmilException {

  private final Response originalResponse;

  private final int originalResponseCode;

  private final String description;

  private final String title;

  private final String errorParserCode;

  private final String exception;

  AutoValue_SmilException(
      Response originalResponse,
      int originalResponseCode,
      String description,
      String title,
      String errorParserCode,
      String exception) {
    // Only originalResponse is null-checked; originalResponseCode is stored as passed, with no
    // check against the Response it accompanies.
    if (originalResponse == null) {
      throw new NullPointerException("Null originalResponse");
    }
    this.originalResponse = originalResponse;
    this.originalResponseCode = originalResponseCode;
    this.description = description;
    this.title = title;
    this.errorParserCode = errorParserCode;
    this.exception = exception;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SmilException) {
      SmilException that = (SmilException) o;
      // Equality on the Response relies on that object's own equals, so two exceptions with the
      // same code and strings still differ when their Response objects are unequal.
      return (this.originalResponse.equals(that.originalResponse()))
           && (this.originalResponseCode == that.originalResponseCode())
           && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.errorParserCode == null) ? (that.errorParserCode() == null) : this.errorParserCode.equals(that.errorParserCode()))
           && ((this.exception == null) ? (that.exception() == null) : this.exception.equals(that.exception()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.originalResponse.hashCode();
    h$ *= 1000003;
    // The primitive code is XORed in directly as its own hash; for example, a code of 404 flips
    // the low bits of the running value by 404.
    h$ ^= this.originalResponseCode;
    h$ *= 1000003;
    h$ ^= (description == null) ? 0 : this.description.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (errorParserCode == null) ? 0 : this.errorParserCode.hashCode();
    h$ *= 1000003;
    h$ ^= (exception == null) ? 0 : this.exception.hashCode();
    return h$;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String errorParserCode() {
    return errorParserCode;
  }

  @Override
  public String exception() {
    return exception;
  }

  @Override
  public Response originalResponse() {
    return originalResponse;
  }

  @Override
  public int originalResponseCode() {
    return originalResponseCode;
  }

  @Override
  public String title() {
    return title;
  }

}
