/*
 * Two public ints, a start and an end position, set by the constructor but writable afterwards.
 */
package com.norronex.retrofit.result.newregister;

public class PositionPair {
    public int startPosition;
    public int endPosition;

    public PositionPair(int startPosition, int endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }
}
