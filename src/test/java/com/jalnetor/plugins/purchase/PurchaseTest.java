package com.jalnetor.plugins.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStandIn;
import com.jalnetor.about.VersionChecker;
import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.navdrawer.NavItem;
import com.jalnetor.cloudsync.database.rows.PreferencesRow;
import com.jalnetor.cloudsync.ordering.OrderingUtils;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.eventing.EventBus2;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start screen's purchase card and trial, against the Play Store stand-in, which sells
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * JUnit builds a new test instance for each test method, so products and purchases added in
	 * one test never reach another.
	 */
	private final InAppBillingStandIn playStore = new InAppBillingStandIn();

	@Before
	public void playStore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// statics that outlive the app of an earlier test
		CommonUtils.setContext(app);
		// field.set with a null target only works on static fields, and setAccessible lets
		// reflection write them even when they are private.
		for (String name : new String[] { "plugin", "purchaseManager" }) {
			Field field = OrderingUtils.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The action and package must match the intent the app binds with, or neither the resolve
		// entry nor the bind mapping below applies to it.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		// A package-manager lookup for the bind intent finds this Play Store service entry instead
		// of nothing.
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = store.getPackageName();
		info.serviceInfo.name = store.getClassName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		// Binding hands back playStore as the binder; because Stub attaches itself, asInterface in
		// this process returns that same object.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, playStore);
	}

	@Test
	public void buyingFromThePurchaseCardEndsNotBought() throws Exception {
		playStore.addProduct(OrderingUtils.SUBSCRIPTION_MONTH, "subs", "Monthly", "Sync for a month", "1.00");
		StartActivity start = startOnFolderPairs();

		start.findViewById(R.id.idPurchaseButton).performClick();
		// The callable returns null until a dialog exists, so this waits for the chooser that the
		// button opens.
		final AlertDialog chooser = AppStart.waitFor(new Callable<AlertDialog>() {
			@Override
			public AlertDialog call() {
				return ShadowAlertDialog.getLatestAlertDialog();
			}
		});
		// Picks the first entry of the chooser.
		shadowOf(chooser).clickOnItem(0);
		AlertDialog message = AppStart.waitFor(new Callable<AlertDialog>() {
			@Override
			public AlertDialog call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The chooser itself is rejected, so the wait ends only on a newer dialog, the
				// purchase result.
				return d != chooser ? d : null;
			}
		});

		assertTrue(shadowOf(message).getMessage().toString().startsWith("Error purchasing"));
		assertFalse(OrderingUtils.getPluginState2().valid);
		assertTrue(start.findViewById(R.id.idPurchaseButton).isShown());
	}

	@Test
	public void aPurchaseThePlaceholderKeyCannotVerifyIsNotBought() throws Exception {
		// Stored as if Google Play already held it for the user; the signature cannot verify, so
		// the purchase must not count.
		playStore.addPurchase("subs", "{\"orderId\":\"1\",\"packageName\":\"com.jalnetor.cloudsync\",\"productId\":\""
				+ OrderingUtils.SUBSCRIPTION_MONTH + "\",\"purchaseTime\":1,\"purchaseState\":0}", "c2lnbmF0dXJl");

		// One-element array, because the anonymous listener may only capture final locals but must
		// hand its result back.
		final PluginCache[] reloaded = new PluginCache[1];
		// Registered before the activity starts, so the first reload of the cache is not missed.
		Billing.eventBus.register(new EventBus2(), new PluginCacheListener() {
			@Override
			public void onPluginCacheChanged(PluginCache cache) {
				reloaded[0] = cache;
			}
		});
		StartActivity start = startOnFolderPairs();
		AppStart.waitFor(new Callable<PluginCache>() {
			@Override
			public PluginCache call() {
				return reloaded[0];
			}
		});

		// The purchase is stored and matched to the manager's SKUs, yet the state below stays
		// invalid.
		assertEquals(1, ServiceLocator.get(PurchasesStorage.class).findAll().size());
		assertEquals(1, OrderingUtils.getPlugin().getPurchasesForSkus(OrderingUtils.getPurchaseManager().getSkus()).size());
		assertFalse(reloaded[0].getState().valid);
		// Runs pending main-thread work, so the reload's UI update lands before the button is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.findViewById(R.id.idPurchaseButton).isShown());
	}

	@Test
	public void afterTheTrialSynchronizeIsRefused() throws Exception {
		// One day in milliseconds: 24 * 3600 * 1000 = 86,400,000; the long literal keeps later
		// products in long arithmetic.
		long day = 24L * 3600 * 1000;
		PreferencesRow prefs = PreferencesRow.get();
		// The trial ran from 20 days ago to 5 days ago, so it ended before now.
		prefs.freeUsageStartDate = new Date(System.currentTimeMillis() - 20 * day);
		prefs.freeUsageEndDate = new Date(System.currentTimeMillis() - 5 * day);
		prefs.save();
		StartActivity start = startOnFolderPairs();
		assertEquals(0, OrderingUtils.getPluginState2().count);

		// Menu item id 2 is the one this test treats as Synchronize.
		start.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals("Evaluation period has expired.", AppStart.waitFor(new Callable<String>() {
			@Override
			public String call() {
				return ShadowToast.getTextOfLatestToast();
			}
		}));
	}

	private StartActivity startOnFolderPairs() {
		// Done before the activity is built, so the activity starts with it already recorded.
		VersionChecker.markAccepted(1);
		// setup() drives the activity through create, start and resume.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		SyncUtils.publishNavItem(NavItem.ConfiguredFolders);
		// Idling lets the posted navigation switch run before the test touches the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return start;
	}
}
