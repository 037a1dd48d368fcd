/*
 * Static access to a block of localized strings. Each resourceIdN field holds an Android string
 * resource id, which StringResourceInitializer's constructor writes. The matching
 * getStringResourceN reads that field on each call and passes it to resolveString, which asks the
 * StringResolver from ServiceLocator for the text. The remaining methods do no lookup: they return
 * their argument or a fixed English literal unchanged. So the getters need the locator initialised
 * and the initializer run first, while the literal helpers work at any time.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.elmelia.StringResolver;

public class StringResources {

	/**
	 * Public, non-final statics that stay 0 until StringResourceInitializer sets them. Declaration
	 * order differs from numeric order, which has no effect because each field is used by name.
	 */
	public static int resourceId26;
	public static int resourceId27;
	public static int resourceId28;
	public static int resourceId29;
	public static int resourceId30;
	public static int resourceId31;
	public static int resourceId32;
	public static int resourceId33;
	public static int resourceId34;
	public static int resourceId35;
	public static int resourceId36;
	public static int resourceId37;
	public static int resourceId38;
	public static int resourceId39;
	public static int resourceId40;
	public static int resourceId41;
	public static int resourceId42;
	public static int resourceId43;
	public static int resourceId44;
	public static int resourceId45;
	public static int resourceId46;
	public static int resourceId47;
	public static int resourceId48;
	public static int resourceId49;
	public static int resourceId50;
	public static int resourceId51;
	/**
	 * resourceId0 sits here, between resourceId51 and resourceId52; the initializer gives it
	 * 2131558523.
	 */
	public static int resourceId0;
	public static int resourceId52;
	public static int resourceId53;
	public static int resourceId54;
	public static int resourceId55;
	public static int resourceId56;
	public static int resourceId57;
	public static int resourceId58;
	public static int resourceId59;
	public static int resourceId60;
	/**
	 * resourceId1 to resourceId25 come after resourceId60.
	 */
	public static int resourceId1;
	public static int resourceId2;
	public static int resourceId3;
	public static int resourceId4;
	public static int resourceId5;
	public static int resourceId6;
	public static int resourceId7;
	public static int resourceId8;
	public static int resourceId9;
	public static int resourceId10;
	public static int resourceId11;
	public static int resourceId12;
	public static int resourceId13;
	public static int resourceId14;
	public static int resourceId15;
	public static int resourceId16;
	public static int resourceId17;
	public static int resourceId18;
	public static int resourceId19;
	public static int resourceId20;
	public static int resourceId21;
	public static int resourceId22;
	public static int resourceId23;
	public static int resourceId24;
	public static int resourceId25;

	/**
	 * Reads resourceId0 at call time, not at class load, so it sees the initializer's value; if
	 * called before the initializer runs, it passes 0.
	 */
	public static String getStringResource0() {
		return resolveString(resourceId0);
	}

	public static String getStringResource1() {
		return resolveString(resourceId1);
	}

	/**
	 * resourceId2 is 2131558524. With ResourceStringProvider bound, this returns
	 * CommonUtils.getResources2().getString(2131558524).
	 */
	public static String getStringResource2() {
		return resolveString(resourceId2);
	}

	public static String getStringResource3() {
		return resolveString(resourceId3);
	}

	public static String getStringResource4() {
		return resolveString(resourceId4);
	}

	public static String getStringResource5() {
		return resolveString(resourceId5);
	}

	public static String getStringResource6() {
		return resolveString(resourceId6);
	}

	public static String getStringResource7() {
		return resolveString(resourceId7);
	}

	public static String getStringResource8() {
		return resolveString(resourceId8);
	}

	public static String getStringResource9() {
		return resolveString(resourceId9);
	}

	public static String getStringResource10() {
		return resolveString(resourceId10);
	}

	public static String getStringResource11() {
		return resolveString(resourceId11);
	}

	public static String getStringResource12() {
		return resolveString(resourceId12);
	}

	public static String getStringResource13() {
		return resolveString(resourceId13);
	}

	public static String getStringResource14() {
		return resolveString(resourceId14);
	}

	public static String getStringResource15() {
		return resolveString(resourceId15);
	}

	public static String getStringResource16() {
		return resolveString(resourceId16);
	}

	public static String getStringResource17() {
		return resolveString(resourceId17);
	}

	/**
	 * Like every getter here, the result depends only on the field's current value and the bound
	 * StringResolver.
	 */
	public static String getStringResource18() {
		return resolveString(resourceId18);
	}

	public static String getStringResource19() {
		return resolveString(resourceId19);
	}

	public static String getStringResource20() {
		return resolveString(resourceId20);
	}

	public static String getStringResource21() {
		return resolveString(resourceId21);
	}

	public static String getStringResource22() {
		return resolveString(resourceId22);
	}

	public static String getStringResource23() {
		return resolveString(resourceId23);
	}

	public static String getStringResource24() {
		return resolveString(resourceId24);
	}

	public static String getStringResource25() {
		return resolveString(resourceId25);
	}

	public static String getStringResource26() {
		return resolveString(resourceId26);
	}

	public static String getStringResource27() {
		return resolveString(resourceId27);
	}

	public static String getStringResource28() {
		return resolveString(resourceId28);
	}

	public static String getStringResource29() {
		return resolveString(resourceId29);
	}

	public static String getStringResource30() {
		return resolveString(resourceId30);
	}

	public static String getStringResource31() {
		return resolveString(resourceId31);
	}

	public static String getStringResource32() {
		return resolveString(resourceId32);
	}

	public static String getStringResource33() {
		return resolveString(resourceId33);
	}

	public static String getStringResource34() {
		return resolveString(resourceId34);
	}

	public static String getStringResource35() {
		return resolveString(resourceId35);
	}

	public static String getStringResource36() {
		return resolveString(resourceId36);
	}

	public static String getStringResource37() {
		return resolveString(resourceId37);
	}

	public static String getStringResource38() {
		return resolveString(resourceId38);
	}

	public static String getStringResource39() {
		return resolveString(resourceId39);
	}

	public static String getStringResource40() {
		return resolveString(resourceId40);
	}

	public static String getStringResource41() {
		return resolveString(resourceId41);
	}

	public static String getStringResource42() {
		return resolveString(resourceId42);
	}

	public static String getStringResource43() {
		return resolveString(resourceId43);
	}

	public static String getStringResource44() {
		return resolveString(resourceId44);
	}

	public static String getStringResource45() {
		return resolveString(resourceId45);
	}

	public static String getStringResource46() {
		return resolveString(resourceId46);
	}

	public static String getStringResource47() {
		return resolveString(resourceId47);
	}

	public static String getStringResource48() {
		return resolveString(resourceId48);
	}

	public static String getStringResource49() {
		return resolveString(resourceId49);
	}

	public static String getStringResource50() {
		return resolveString(resourceId50);
	}

	public static String getStringResource51() {
		return resolveString(resourceId51);
	}

	public static String getStringResource52() {
		return resolveString(resourceId52);
	}

	public static String getStringResource53() {
		return resolveString(resourceId53);
	}

	public static String getStringResource54() {
		return resolveString(resourceId54);
	}

	public static String getStringResource55() {
		return resolveString(resourceId55);
	}

	public static String getStringResource56() {
		return resolveString(resourceId56);
	}

	public static String getStringResource57() {
		return resolveString(resourceId57);
	}

	/**
	 * resourceId58 holds 2131558511, so unlike its neighbours this getter does not resolve the id
	 * one above the previous getter's.
	 */
	public static String getStringResource58() {
		return resolveString(resourceId58);
	}

	public static String getStringResource59() {
		return resolveString(resourceId59);
	}

	/**
	 * Last of the 61 getters, resourceId0 through resourceId60, all built the same way.
	 */
	public static String getStringResource60() {
		return resolveString(resourceId60);
	}

	/**
	 * Fetches StringResolver from ServiceLocator on every call instead of caching it. This needs
	 * the locator initialised and StringResolver bound, which AppInjectorModule does with
	 * ResourceStringProvider.
	 */
	private static String resolveString(int resourceId) {
		return ServiceLocator.getService(StringResolver.class).getString2(resourceId);
	}

	/**
	 * Returns key unchanged; getString relies on this.
	 */
	public static String identityKey(String key) {
		return key;
	}

	/**
	 * Returns value unchanged; localize, showDetails, cannotOpenLink and purchaseButtonText all go
	 * through it.
	 */
	public static String identityString(String value) {
		return value;
	}

	/**
	 * Performs no lookup, since it delegates to identityString: localize("Purchase") returns
	 * "Purchase".
	 */
	public static String localize(String value) {
		return identityString(value);
	}

	/**
	 * Returns the key itself through identityKey, not a resource: getString("Cancel") gives
	 * "Cancel".
	 */
	public static String getString(String key) {
		return identityKey(key);
	}

	/**
	 * A fixed English literal; no resource or locator is involved, so it works before startup
	 * completes.
	 */
	public static String showDetails() {
		return identityString("Show details");
	}

	/**
	 * Fixed literal, same path as showDetails.
	 */
	public static String cannotOpenLink() {
		return identityString("Cannot open the link.");
	}

	/**
	 * Fixed literal, same path as showDetails.
	 */
	public static String purchaseButtonText() {
		return identityString("Purchase");
	}

}
