package it.mediaset.lab.sdk.internal.auth;

import it.mediaset.lab.sdk.internal.Personas;

/** OTT account info: the persona in use. */
public final class OTTInfo {
    private final Personas persona;

    public OTTInfo(Personas persona) {
        this.persona = persona;
    }

    public Personas persona() {
        return persona;
    }
}
