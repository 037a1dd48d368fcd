/*
 * Keeps the purchases for a list of SKUs in memory, backed by PurchasesStorage. The constructor
 * first loads the stored rows. It then schedules onTimer with Scheduler, passing 0 and twelve
 * hours. Each refresh queries Billing for the SKUs and replaces both the in-memory list and the
 * stored rows. It then notifies PurchasesChangedListener subscribers on Billing.eventBus.
 * PluginCache reads the result through getPurchasesForSkus.
 */
package com.jalnetor.plugins.purchase;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.DateUtils;
import com.jalnetor.commons.utils.ErrorUtils;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.BillingUtil;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Purchase;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.Scheduler;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;

public class PurchasesCache {
	/**
	 * Field initializers run before the constructor body, so storage is already set when
	 * restorePurchases reads from it.
	 */
	PurchasesStorage storage = ServiceLocator.get(PurchasesStorage.class);

	/**
	 * Replaced as a whole on restore and refresh, never changed in place.
	 */
	private List<Purchase> purchases = CommonUtils.newArrayList();
	private List<String> skus;

	public PurchasesCache(List<String> skus) {
		this.skus = skus;
		// The stored purchases are loaded before the first scheduled query, so callers see them
		// before any refresh has run.
		restorePurchases();
		Scheduler.schedule(new TimerTask() {
			@Override
			public void run() {
				onTimer();
			}
		}, 0, DateUtils.hoursToMilliseconds(12));
	}

	protected void onTimer() {
		log("[onTimer]");

		queryAndUpdatePurchases();
	}

	protected void queryAndUpdatePurchases() {
		log("[queryAndUpdatePurchases]");

		// Exceptions from the query, the save or the listeners are logged as warnings and not
		// thrown again. The list and the stored rows are replaced before listeners run, so a
		// listener failure leaves the new data in place.
		try {
			List<Purchase> purchases = BillingUtil.toPurchases(Billing.queryAll(skus));

			log("[queryAndUpdatePurchases]\n  skus = %s,\n  purchases = %s", StringUtils.join(skus, ", "),
					StringUtils.join(purchases, "\n"));

			// The swap and the save happen together under the lock. Listeners are called after the
			// lock is released.
			synchronized (this) {
				this.purchases = purchases;
				saveToRepository(purchases);
			}

			fireCacheChanged();
		} catch (Exception e) {
			Track.me("Warning", ErrorUtils.toStackTrace(e));
		}
	}

	private void fireCacheChanged() {
		log("fire() / OnPurchasesCacheChanged");
		Billing.eventBus.listeners(PurchasesChangedListener.class).onPurchasesChanged();
	}

	private void restorePurchases() {
		purchases = loadPurchases();
	}

	/**
	 * All records are built first, then the table is emptied and refilled in one transaction. An
	 * empty purchase list leaves the table empty.
	 */
	private void saveToRepository(List<Purchase> purchases) {
		final List<PurchaseRecord> records = CommonUtils.newArrayList();

		for (Purchase p : purchases) {
			PurchaseRecord record = new PurchaseRecord();
			record.itemType = p.getItemType();
			record.originalJson = p.getOriginalJson();
			record.signature = p.getSignature();
			records.add(record);
		}

		storage.runInTransaction(new Runnable() {
			@Override
			public void run() {
				storage.deleteAll();
				storage.saveAll(records);
			}
		});
	}

	/**
	 * Rows whose JSON fails to parse are tracked and dropped. For example, three stored rows with
	 * one malformed row give two purchases.
	 */
	private List<Purchase> loadPurchases() {
		log("repositoryGetPurchases");

		List<Purchase> list = CommonUtils.newArrayList();

		List<PurchaseRecord> records = storage.findAll();

		for (PurchaseRecord record : records) {
			Purchase p = null;

			try {
				p = new Purchase(record.itemType, record.originalJson, record.signature);
			} catch (JSONException e) {
				Track.it(e);
			}

			if (p != null) {
				list.add(p);
			}
		}

		return list;
	}

	/**
	 * Each purchase is tested against every entry in skus, so duplicate entries add it more than
	 * once. For example, skus ["a", "A"] and a purchase with SKU "a" yield two copies.
	 */
	public List<Purchase> getPurchasesForSkus(List<String> skus) {
		List<Purchase> list = CommonUtils.newArrayList();

		for (Purchase p : purchases) {
			for (String sku : skus) {
				if (CommonUtils.equalsIgnoreCase(p.getSku(), sku)) {
					list.add(p);
				}
			}
		}

		return list;
	}

	/**
	 * Same guard as PluginCache.log, with a PurchasesCache tag.
	 */
	private static void log(String pattern, Object... args) {
		if (Track.isDisabled("Purchase")) {
			return;
		}

		String message = String.format(pattern, args);
		Track.me("Purchase", "[PurchasesCache][tid=%s] %s", Thread.currentThread().getId(), message);
	}

}
