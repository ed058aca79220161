package it.mediaset.lab.sdk;

/** Handler slot a kit fills in KitHandlersProvider; a continue-watch handler is also its base handler. */
public interface ContinueWatchHandler extends ContinueWatchBaseHandler {
}
