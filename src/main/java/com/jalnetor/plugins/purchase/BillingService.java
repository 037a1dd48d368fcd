/*
 * Runs in-app billing calls against a billing service that is bound only when first needed. Each
 * request method wraps its call in a Task, pairs it with the caller's Callback in a PendingRequest
 * and enqueues it. The queue hands entries to dispatch, which runs the task through runTask and
 * reports onResult or onError, then onDone. runTask holds lock around every call, so only one task
 * uses the service at a time. It binds through connect when no service is held and retries once
 * after rebinding. The service field is shared with the connection callbacks and guarded by lock.
 */
package com.jalnetor.plugins.purchase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.BillingSetupListener;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.BillingUtil;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.IabException;
import com.elmelia.async.Callback;
import com.elmelia.async.Task;
import com.elmelia.async2.PriorityWorkQueue;

import java.util.List;

public class BillingService implements BillingSetupListener {
    private IInAppBillingService service;
    /**
     * Field initializers run before the constructor body, so the context comes from CommonUtils
     * when the object is built.
     */
    private Context context = getAppContext();
    private ServiceConnection connection;
    /**
     * Callback of the request being dispatched; connect reports progress to it, so it must be set
     * before runTask runs.
     */
    private Callback pendingListener;
    /**
     * Guards service and is also the monitor that connect waits on until a connection callback
     * notifies it.
     */
    Object lock = new Object();
    private PriorityWorkQueue<PendingRequest> requestQueue = new PriorityWorkQueue<PendingRequest>() {
        @Override
        protected void process(PendingRequest pending) {
            dispatch(pending);
        }
    };

    public BillingService() {
        // Starts the queue so that enqueued requests get dispatched.
        initQueue();
    }

    private void initQueue() {
        requestQueue.start();
    }

    public void requestBuyIntent(Callback callback, final int apiVersion, final String packageName, final String sku,
            final String type, final String developerPayload) {
        // Arguments are captured now; the remote call runs only when the queue dispatches the
        // task.
        Task task = new Task() {
            @Override
            public Object call() throws RemoteException {
                return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            }
        };
        enqueue(callback, task);
    }

    public void requestSkuDetails(Callback callback, final boolean querySkuDetails, final List<String> skus) {
        Task task = new Task() {
            @Override
            public Object call() throws IabException {
                return querySkus(querySkuDetails, skus);
            }
        };
        enqueue(callback, task);
    }

    public void requestSubscriptionCheck(Callback callback) {
        Task task = new Task() {
            @Override
            public Object call() throws RemoteException {
                return isSubscriptionSupported();
            }
        };
        enqueue(callback, task);
    }

    /**
     * Calls service directly, so it needs a bound service; runTask ensures one before calling
     * tasks.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException {
        return service.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    protected Object querySkus(boolean querySkuDetails, List<String> skus) throws IabException {
        return BillingUtil.queryInventory(service, querySkuDetails, skus);
    }

    final boolean isSubscriptionSupported() throws RemoteException {
        return BillingUtil.isSubscriptionSupported(service);
    }

    private void enqueue(Callback listener, Task callback) {
        PendingRequest entity = new PendingRequest();
        entity.callback = callback;
        entity.listener = listener;
        requestQueue.enqueue(entity);
    }

    /**
     * Any exception, including one thrown by onResult itself, goes to onError, and onDone follows
     * in every case.
     */
    protected void dispatch(PendingRequest pending) {
        Task task = pending.callback;
        final Callback callback = pending.listener;
        try {
            pendingListener = callback;
            Object result = runTask(task);
            callback.onResult(result);
        } catch (Exception ex) {
            callback.onError(ex);
        } finally {
            callback.onDone();
        }
    }

    /**
     * Retry rule: a RemoteException, or an IabException whose response is -1001, discards the
     * service, rebinds and calls the task once more. Any other IabException, and any failure of
     * the second call, propagates. Every failure leaves wrapped in a RuntimeException, so onError
     * receives the wrapper with the original as its cause.
     */
    private Object runTask(Task task) throws RemoteException {
        try {
            synchronized (lock) {
                // connect runs while lock is held and waits on that same monitor for the
                // connection callbacks.
                if (service == null) {
                    connect();
                    if (service == null) {
                        throw new RuntimeException("Can't connect to Google Play.");
                    }
                }
                try {
                    return task.call();
                } catch (IabException e) {
                    if (e.getResult().getResponse() != -1001) {
                        throw e;
                    }
                } catch (RemoteException e) {
                    // reconnect and retry below
                }
                service = null;
                connect();
                if (service == null) {
                    throw new RuntimeException("Can't connect to Google Play.");
                }
                return task.call();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks that a service answers the billing bind action in the store package, binds with a
     * fresh ServiceConnection, then blocks on lock until a connected or disconnected callback
     * fires. Callers must check service afterwards, since a disconnect wake-up leaves it null.
     */
    private void connect() {
        reportStatus("Connecting to Google Play...");
        // Establish a connection to the in-app billing service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // With no matching service the bind cannot succeed, so this fails before trying.
        List<ResolveInfo> result = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (result.isEmpty()) {
            throw new RuntimeException("Billing service is unavailable on device.");
        }
        // Tracks the service connection and wakes up the waiting thread on every change.
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                CommonUtils.notifyMonitor(lock);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                onServiceBound(service);
                CommonUtils.notifyMonitor(lock);
            }
        };
        boolean result2 = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        if (!result2) {
            throw new RuntimeException("Can't bind to Google Play.");
        }
        CommonUtils.awaitMonitor(lock);
    }

    private void reportStatus(String message) {
        pendingListener.onProgress(message);
    }

    protected void onServiceBound(IBinder service) {
        synchronized (lock) {
            // Turns the raw binder into the AIDL interface proxy.
            this.service = IInAppBillingService.Stub.asInterface(service);
        }
    }

    protected synchronized void onServiceUnbound() {
        synchronized (lock) {
            // A later runTask sees null and binds again.
            service = null;
        }
    }

    private Context getAppContext() {
        return CommonUtils.getContext();
    }
}
