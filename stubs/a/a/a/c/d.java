// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): the kinds of consent and consumer requests.
package a.a.a.c;

public enum d {
    CONSENT_GET,
    CONSENT_SET,
    CONSUMER_PORTABILITY,
    CONSUMER_REMOVE
}
