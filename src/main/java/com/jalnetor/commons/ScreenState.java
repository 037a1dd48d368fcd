package com.jalnetor.commons;

/**
 * Screen state service handed out by the injector.
 */
public class ScreenState {
}
