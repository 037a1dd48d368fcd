/*
 * Runs onTimer after delayMs on a daemon Timer thread named after the subclass, merging repeated
 * schedule calls into one run. In restartable mode each call raises the generation, and only the
 * task carrying the latest generation runs onTimer. Otherwise, calls are ignored while a run is
 * pending.
 */
package com.jalnetor.commons;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DebouncedAction {
    private long delayMs;
    private boolean restartable;
    private Timer timer = new Timer(getClass().getName(), true);
    private boolean scheduled;
    private int generation = 0;

    public DebouncedAction(long delayMs, boolean restartable) {
        this.delayMs = delayMs;
        this.restartable = restartable;
    }

    public synchronized void schedule() {
        if (restartable) {
            // Example with a delay of 100: calls at times 0 and 50 create generations 1 and 2. The
            // first task fires at 100, sees 1 ≠ 2 and returns; the second runs onTimer at 150.
            ++generation;
        } else if (scheduled) {
            return;
        }
        scheduled = true;
        TimerTask t = createTask(generation);
        timer.schedule(t, delayMs);
    }

    private TimerTask createTask(int generation) {
        return new GenerationTask(this, generation);
    }

    protected void fire(int generation) {
        synchronized (timer) {
            if (this.generation != generation) {
                return;
            }
        }
        synchronized (this) {
            scheduled = false;
        }
        onTimer();
    }

    public synchronized void cancel() {
        scheduled = false;
    }

    public abstract void onTimer();
}
