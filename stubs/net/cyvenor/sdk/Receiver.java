package net.cyvenor.sdk;

/**
 * SKELETON
 */
public interface Receiver {
	boolean retrieve(int points, TapHistory history);
	boolean finalizeOnError(TapHistory history);
}
