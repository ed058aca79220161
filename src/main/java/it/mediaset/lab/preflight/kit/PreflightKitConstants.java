package it.mediaset.lab.preflight.kit;

/** The preflight flows RTILabPreflightKit.show can run. */
public final class PreflightKitConstants {

    private PreflightKitConstants() {
    }

    public interface Action {
        String CONSENT = "consent";
        String BLUETOOTH = "bluetooth";
        String PUSH = "push";
    }
}
