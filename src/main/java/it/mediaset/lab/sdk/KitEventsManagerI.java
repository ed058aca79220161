package it.mediaset.lab.sdk;

/** Events shared between kits (none are exchanged yet). */
public interface KitEventsManagerI {
}
