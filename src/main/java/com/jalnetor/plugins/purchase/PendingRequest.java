/*
 * Queue entry for BillingService: callback holds the Task to run and listener the Callback that
 * receives its outcome.
 */
package com.jalnetor.plugins.purchase;

import com.elmelia.async.Callback;
import com.elmelia.async.Task;

class PendingRequest {
    Callback listener;
    Task callback;
}
