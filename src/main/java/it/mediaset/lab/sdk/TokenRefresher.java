package it.mediaset.lab.sdk;

/** Handler slot a kit fills in KitHandlersProvider. */
public interface TokenRefresher {
}
