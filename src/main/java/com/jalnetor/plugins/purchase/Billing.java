/*
 * Static blocking facade over the BillingService found in ServiceLocator. Each call creates a
 * SyncResult and passes it as the callback of a queued BillingService request. It then returns the
 * value Async.getResult yields for that result, cast to the expected type.
 */
package com.jalnetor.plugins.purchase;

import android.content.Context;
import android.os.Bundle;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.BillingUtil;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Inventory;
import com.elmelia.async.Async;
import com.elmelia.async.SyncResult;
import com.elmelia.eventing.EventBus;

import java.util.List;

public class Billing {
    public static EventBus eventBus = new EventBus();
    public static Context context;

    public static void setContext(Context value) {
        context = value;
    }

    public static Inventory queryAll(List<String> skus) throws Exception {
        // SKU details are always requested here; queryInventory lets the caller choose.
        boolean querySkuDetails = true;
        Inventory inventory = queryInventory(querySkuDetails, skus);
        return inventory;
    }

    public static boolean isSubscriptionSupported() throws Exception {
        BillingService service = (BillingService) ServiceLocator.get(BillingService.class);
        SyncResult result = Async.newResult();
        service.requestSubscriptionCheck(result);
        // The request's result is a Boolean, unboxed on return.
        Boolean r = (Boolean) Async.getResult(result);
        return r;
    }

    public static Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws Exception {
        BillingService service = (BillingService) ServiceLocator.get(BillingService.class);
        SyncResult result = Async.newResult();
        service.requestSkuDetails(result, querySkuDetails, skus);
        Inventory r = (Inventory) Async.getResult(result);
        return r;
    }

    public static Bundle getBuyIntent(String sku, String type, String developerPayload) throws Exception {
        BillingService service = (BillingService) ServiceLocator.get(BillingService.class);
        SyncResult result = Async.newResult();
        // Fixed billing API version passed to the service's getBuyIntent.
        int apiVersion = 3;
        String packageName = BillingUtil.getPackageName();
        service.requestBuyIntent(result, apiVersion, packageName, sku, type, developerPayload);
        Bundle r = (Bundle) Async.getResult(result);
        return r;
    }
}
