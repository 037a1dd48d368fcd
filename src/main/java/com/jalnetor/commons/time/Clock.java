package com.jalnetor.commons.time;

/**
 * The system clock as a service; its implementation reports clock and time-zone changes.
 */
public interface Clock {
}
