package it.mediaset.lab.preflight.kit;

/** The "consent" flow was asked for, but no kit registered a ConsentHandler. */
public class ConsentHandlerNotFoundException extends Exception {
    public ConsentHandlerNotFoundException() {
        super("No ConsentHandler registered: start the consent kit first");
    }
}
