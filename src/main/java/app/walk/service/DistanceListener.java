/*
 * Callback that hands a single int distance value to its listener.
 */
package app.walk.service;

public interface DistanceListener {
    void onDistance(int distance);
}
