/*
 * Counts calls to check and throws UnexpectedException once the count exceeds the limit. With a
 * limit of 3, the fourth call throws.
 */
package com.jalnetor.commons;

import com.elmelia.UnexpectedException;

public class LoopGuard {
    private int limit;
    private int count;

    public LoopGuard(int limit) {
        this.limit = limit;
    }

    public void check() {
        ++count;
        if (count > limit) {
            throw new UnexpectedException();
        }
    }
}
