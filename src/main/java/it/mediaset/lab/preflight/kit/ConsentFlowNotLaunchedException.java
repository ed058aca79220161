package it.mediaset.lab.preflight.kit;

/** A flow other than "consent" was asked for before the user gave consent. */
public class ConsentFlowNotLaunchedException extends Exception {
    public ConsentFlowNotLaunchedException() {
        super("The consent flow must run first");
    }
}
