package it.mediaset.lab.sdk;

import java.util.List;

/** The outcome of a user registration. */
public abstract class RegistrationStatus {
    public abstract List<String> missingFields();
    public abstract boolean success();
}
