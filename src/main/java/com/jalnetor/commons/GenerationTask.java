/*
 * Timer task that passes its captured generation back to DebouncedAction.fire. fire runs the
 * action only if that generation is still current.
 */
package com.jalnetor.commons;

import java.util.TimerTask;

class GenerationTask extends TimerTask {
    private final int generation;
    final DebouncedAction owner;

    GenerationTask(DebouncedAction owner, int generation) {
        super();
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public void run() {
        owner.fire(generation);
    }
}
