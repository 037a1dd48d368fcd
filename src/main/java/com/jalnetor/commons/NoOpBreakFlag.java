/*
 * Break flag whose isBreak always answers false, so it never stops work.
 */
package com.jalnetor.commons;

import com.jalnetor.pub.commons.flags.BreakFlag;

class NoOpBreakFlag implements BreakFlag {
    @Override
    public boolean isBreak() {
        return false;
    }
}
