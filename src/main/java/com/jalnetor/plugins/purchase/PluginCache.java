/*
 * Decides whether the user holds a usable purchase for a fixed list of SKUs, and carries buying
 * and validating flags that other code sets. It reads the purchases from PurchasesCache and checks
 * them right away, then registers on Billing.eventBus for PurchasesChangedListener events. On each
 * such event it checks the purchases again and passes itself to PluginCacheListener subscribers.
 * getState copies the three flags into a new PurchaseStatus under the object's lock.
 */
package com.jalnetor.plugins.purchase;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ErrorUtils;
import com.jalnetor.plugins.purchase.core.LicenseKeys;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Purchase;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Security;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.eventing.EventBus2;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PluginCache {
	/**
	 * Handed to Billing.eventBus.register together with the purchases listener in subscribe.
	 */
	protected EventBus2 eventBus = new EventBus2();
	private PurchasesCache purchasesCache;
	private List<String> skus;
	private boolean buying;
	private boolean validating;
	private boolean valid;

	public PluginCache(PurchasesCache purchasesCache, List<String> skus) {
		this.purchasesCache = purchasesCache;
		this.skus = skus;
		// Checks the purchases before subscribing, so valid already reflects the cached purchases
		// when the constructor returns.
		load2();
		subscribe();
	}

	protected void subscribe() {
		Billing.eventBus.register(eventBus, new PurchasesChangedListener() {
			@Override
			public void onPurchasesChanged() {
				onPurchasesCacheChanged2();
			}
		});
	}

	/**
	 * Runs the check before firing, so a listener that calls getState sees the updated valid flag.
	 */
	protected void onPurchasesCacheChanged2() {
		log("onPurchasesCacheChanged()");

		load2();
		fireChanged();
	}

	protected void load2() {
		log("load()");

		List<Purchase> purchases = purchasesCache.getPurchasesForSkus(skus);

		if (hasValidPurchase(purchases)) {
			valid = true;
		} else {
			valid = false;
		}

		log("load() / purchases: %s, valid: %s", CommonUtils.sizeOf(purchases), valid);
	}

	/**
	 * Returns true at the first purchase that passes the SKU, state and signature checks, and
	 * false for an empty list. For example, a listed SKU with purchase state 1 is skipped.
	 */
	private boolean hasValidPurchase(List<Purchase> purchases) {
		for (Purchase p : purchases) {
			if (!isSkuListed(p.getSku())) {
				continue;
			}

			// Only purchase state 0 is accepted.
			if (p.getPurchaseState() != 0) {
				continue;
			}

			if (!isSignatureValid(p)) {
				continue;
			}

			return true;
		}

		return false;
	}

	/**
	 * A RuntimeException caused by NoSuchAlgorithmException counts as an invalid signature. Any
	 * other runtime exception is tracked and then thrown again, out through hasValidPurchase and
	 * load2.
	 */
	private boolean isSignatureValid(Purchase p) {
		try {
			return Security.verify(LicenseKeys.publicKey, p.getOriginalJson(), p.getSignature());
		} catch (RuntimeException e) {
			Track.it(e);

			if (ErrorUtils.hasCause(e, NoSuchAlgorithmException.class)) {
				return false;
			}

			throw e;
		}
	}

	private boolean isSkuListed(String purchaseSku) {
		return StringUtils.equalsIgnoreCaseOneOf(purchaseSku, skus);
	}

	/**
	 * Only buying, validating and valid are copied; count, visible and dismissed keep their
	 * defaults of 0, true and false.
	 */
	public synchronized PurchaseStatus getState() {
		PurchaseStatus state = new PurchaseStatus();
		state.buying = this.buying;
		state.validating = this.validating;
		state.valid = this.valid;
		return state;
	}

	/**
	 * The setters do not notify anyone; listeners learn of the change only when fireChanged is
	 * called.
	 */
	public void setBuying2(boolean buying) {
		log("setBuying(%s)", buying);
		this.buying = buying;
	}

	public void setValidating2(boolean validating) {
		log("setValidating(%s)", validating);
		this.validating = validating;
	}

	public void fireChanged() {
		log("fire() / OnPluginCacheChanged");
		Billing.eventBus.listeners(PluginCacheListener.class).onPluginCacheChanged(this);
	}

	public List<String> getSkus() {
		return skus;
	}

	/**
	 * Returns before formatting when Purchase tracking is disabled, and tags each line with the
	 * calling thread's id.
	 */
	private static void log(String pattern, Object... args) {
		if (Track.isDisabled("Purchase")) {
			return;
		}

		String message = String.format(pattern, args);
		Track.me("Purchase", "[PluginCache][tid=%s] %s", Thread.currentThread().getId(), message);
	}
}
