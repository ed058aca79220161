/*
 * Signals that the user's consent is missing or has expired.
 */
package it.mediaset.radiomodule.service

public class ConsentUnexpressedException :
    Exception("User doesn't express consent or it's expired")
