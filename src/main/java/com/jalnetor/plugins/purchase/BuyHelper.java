/*
 * Runs one subscription purchase on a background thread while dialogs and messages go to the UI.
 * start runs buyInBackground through BackgroundRunner. buyInBackground marks the shared
 * PluginCache as buying, checks subscription support and loads SKU details, then lets the user
 * choose through SkuChooserDialog. It then launches the purchase flow with BillingHelperClient and
 * blocks on a PurchaseWaiter before passing the outcome to onPurchaseFinished. The Activity must
 * forward onActivityResult here and must implement UiHost, since dialogs and messages are posted
 * through it.
 */
package com.jalnetor.plugins.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalnetor.activity.UiHost;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ErrorUtils;
import com.jalnetor.commons.utils.MessageUtils;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.BillingHelperClient;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.BillingResult;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Inventory;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Purchase;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.SkuDetails;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.async.Async;
import com.elmelia.async.SyncResult;
import com.elmelia.async.Task;

import java.util.List;

public class BuyHelper {
    /**
     * Request code handed to launchPurchaseFlow; handleActivityResult receives every result
     * together with its code.
     */
    static final int REQUEST_CODE = 10001;
    private List<String> skus;
    Activity activity;
    private BillingHelperClient helper;
    private ProductItem selectedProduct;
    private PluginCache state;
    private PurchasesCache listener;

    public BuyHelper(Activity context, PluginCache state, PurchasesCache listener) {
        this.activity = context;
        this.state = state;
        this.listener = listener;
        // The SKU list is read once, when the helper is built.
        skus = state.getSkus();
    }

    public void start() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                buyInBackground();
            }
        };
        BackgroundRunner.execute(getClass(), task);
    }

    /**
     * Queries details for all SKUs in one call and keeps their order, skipping SKUs without
     * details. Example: skus [a, b] with details only for a gives a one-item dialog. Returns null
     * when no product was chosen.
     */
    private ProductItem chooseProduct(List<String> skus) throws Exception {
        log("[chooseProduct] choosen product from skus: %s", StringUtils.join(skus, ", "));
        Context context = getActivity();
        List<ProductItem> items = CommonUtils.newArrayList();
        Inventory inventory = Billing.queryInventory(true, skus);
        for (String sku : skus) {
            SkuDetails details = inventory.getSkuDetails(sku);
            log("[chooseProduct][getSkuDetails] %s: %s", sku, details);
            if (details == null) {
                continue;
            }
            ProductItem product = new ProductItem();
            product.sku = details.getSku();
            product.title = details.getTitle();
            product.description = details.getDescription();
            product.price = details.getPrice();
            product.token = details.getToken();
            items.add(product);
        }
        ProductItem product = showProductDialog(context, items);
        if (product == null) {
            log("[chooseProduct] choosen product is null");
        } else {
            log("[chooseProduct] choosen product: sku = %s, title = %s", product.sku, product.title);
        }
        return product;
    }

    /**
     * Builds the dialog through Async.runAsync on the UiHost, then reads the outcome with
     * Async.getResult on the calling thread. onItemChosen supplies the product and onDismiss
     * completes the result; chooseProduct treats a null result as no selection.
     */
    private ProductItem showProductDialog(final Context context, final List<ProductItem> products) throws Exception {
        final SyncResult result = Async.newResult();
        Task task = new Task() {
            @Override
            public Object call() throws Exception {
                new SkuChooserDialog(context, products) {
                    @Override
                    protected void onItemChosen(ProductItem item) {
                        result.onResult(item);
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        result.onDone();
                    }
                };
                return null;
            }
        };
        UiHost ui = (UiHost) context;
        Async.runAsync(ui, task, result);
        ProductItem product = (ProductItem) Async.getResult(result);
        return product;
    }

    private Context getActivity() {
        return activity;
    }

    protected void buyInBackground() {
        log("[buyInBackground]");
        // The flag is set under the state lock, while fireChanged runs outside it.
        synchronized (state) {
            state.setBuying2(true);
        }
        state.fireChanged();
        try {
            if (!Billing.isSubscriptionSupported()) {
                showMessage("Subscriptions not supported on your device yet. Sorry!");
                return;
            }
            // With no choice the attempt ends without starting a purchase flow.
            selectedProduct = chooseProduct(skus);
            if (selectedProduct == null) {
                return;
            }
            String payload = "";
            helper = new BillingHelperClient();
            PurchaseWaiter waiter = new PurchaseWaiter();
            // The waiter is the flow's listener; its result and purchase fields are read after
            // await returns.
            helper.launchPurchaseFlow(activity, selectedProduct.sku, selectedProduct.token, REQUEST_CODE, waiter,
                    payload);
            log("[buyInBackground] await()");
            waiter.await();
            log("[buyInBackground] await() / done");
            onPurchaseFinished(waiter.result, waiter.purchase);
        } catch (Exception ex) {
            log("[buyInBackground] failure");
            complain2(ex);
            synchronized (state) {
                state.setBuying2(false);
                state.fireChanged();
            }
        }
    }

    private void runOnUiThread(Runnable runnable) {
        ((UiHost) activity).runWhenActive(runnable);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult: resultCode = %s, data = %s", resultCode, data);
        // Results are ignored until launchPurchaseFlow has been reached and helper exists.
        if (helper != null) {
            helper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        try {
            log("onIabPurchaseFinished: %s, purchase: %s", result, purchase);
            // The flag is cleared before any outcome check, so every path below ends with buying
            // off. The finally block notifies listeners on each of those paths, early returns
            // included.
            synchronized (state) {
                state.setBuying2(false);
            }
            // Response -1005 ends silently, with no message shown.
            if (result.getResponse() == -1005) {
                return;
            }
            // item already owned
            if (result.getResponse() == 7) {
                listener.queryAndUpdatePurchases();
                showMessage(result.getMessage());
                return;
            }
            if (result.isFailure()) {
                showMessage("Error purchasing: " + result);
                return;
            }
            if (!verifyPurchase(purchase)) {
                showMessage("Error purchasing. Authenticity verification failed.");
                return;
            }
            log("Purchase successful.");
            // Purchases are re-queried only when the purchased SKU matches the one chosen.
            if (purchase.getSku().equals(selectedProduct.sku)) {
                log("Purchased. Query and update.");
                listener.queryAndUpdatePurchases();
            }
        } catch (Exception ex) {
            complain2(ex);
        } finally {
            state.fireChanged();
        }
    }

    void showMessage(final String message) {
        // Posted through the UiHost so it can be called from the background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageUtils.show(activity, message);
            }
        });
    }

    protected void complain2(final Exception ex) {
        // Records the exception with Track before showing its converted message on the UI.
        log("complain() / %s", ex);
        Track.it(ex);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PurchaseDialogs.showMessage(activity, ErrorUtils.toMessage(ex));
            }
        });
    }

    /**
     * Verifies a purchase; every purchase is accepted.
     */
    boolean verifyPurchase(Purchase purchase) {
        return true;
    }

    private static void log(String format, Object... args) {
        // Returns before formatting when the Purchase track is disabled; otherwise the text is
        // written to that track with a BuyHelper prefix.
        if (Track.isDisabled("Purchase")) {
            return;
        }
        Track.me("Purchase", "[BuyHelper] %s", String.format(format, args));
    }
}
