package com.jalnetor.plugins.purchase.trivialdrivesample.util;

/**
 * Marks the object that sets up the connection to the billing service.
 */
public interface BillingSetupListener {
}
