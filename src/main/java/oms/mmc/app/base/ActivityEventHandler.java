package oms.mmc.app.base;

/**
 * Marks a fragment that its host activity hands its events to (back, results, restart).
 */
public interface ActivityEventHandler {
}
