/*
 * Fills every StringResources.resourceIdN field, from resourceId0 to resourceId60, with a fixed
 * resource id when an instance is constructed. AppInjectorModule binds this class to the locator.
 * Until an instance is made, each field stays 0, and the matching StringResources getter passes 0
 * to the resolver.
 */
package com.jalnetor.cloudsync.app;

public class StringResourceInitializer {

	/**
	 * Every assignment is a plain overwrite, so constructing a second instance writes the same
	 * values again.
	 */
	public StringResourceInitializer() {
		// resourceId0 and resourceId1 fall outside the run that resourceId2 starts.
		StringResources.resourceId0 = 2131558523;
		StringResources.resourceId1 = 2131558518;
		// From resourceId2 through resourceId57 the value is 2131558522 + N; for example,
		// resourceId10 gets 2131558522 + 10 = 2131558532. resourceId2 and resourceId4 hold the
		// same ids that MyApplication gives AppResources.Strings.progressSubtitle and appName.
		StringResources.resourceId2 = 2131558524;
		StringResources.resourceId3 = 2131558525;
		StringResources.resourceId4 = 2131558526;
		StringResources.resourceId5 = 2131558527;
		StringResources.resourceId6 = 2131558528;
		StringResources.resourceId7 = 2131558529;
		StringResources.resourceId8 = 2131558530;
		StringResources.resourceId9 = 2131558531;
		StringResources.resourceId10 = 2131558532;
		StringResources.resourceId11 = 2131558533;
		StringResources.resourceId12 = 2131558534;
		StringResources.resourceId13 = 2131558535;
		StringResources.resourceId14 = 2131558536;
		StringResources.resourceId15 = 2131558537;
		StringResources.resourceId16 = 2131558538;
		StringResources.resourceId17 = 2131558539;
		StringResources.resourceId18 = 2131558540;
		StringResources.resourceId19 = 2131558541;
		StringResources.resourceId20 = 2131558542;
		StringResources.resourceId21 = 2131558543;
		StringResources.resourceId22 = 2131558544;
		StringResources.resourceId23 = 2131558545;
		StringResources.resourceId24 = 2131558546;
		StringResources.resourceId25 = 2131558547;
		StringResources.resourceId26 = 2131558548;
		StringResources.resourceId27 = 2131558549;
		StringResources.resourceId28 = 2131558550;
		StringResources.resourceId29 = 2131558551;
		StringResources.resourceId30 = 2131558552;
		StringResources.resourceId31 = 2131558553;
		StringResources.resourceId32 = 2131558554;
		StringResources.resourceId33 = 2131558555;
		StringResources.resourceId34 = 2131558556;
		StringResources.resourceId35 = 2131558557;
		StringResources.resourceId36 = 2131558558;
		StringResources.resourceId37 = 2131558559;
		StringResources.resourceId38 = 2131558560;
		StringResources.resourceId39 = 2131558561;
		StringResources.resourceId40 = 2131558562;
		StringResources.resourceId41 = 2131558563;
		StringResources.resourceId42 = 2131558564;
		StringResources.resourceId43 = 2131558565;
		StringResources.resourceId44 = 2131558566;
		StringResources.resourceId45 = 2131558567;
		StringResources.resourceId46 = 2131558568;
		StringResources.resourceId47 = 2131558569;
		StringResources.resourceId48 = 2131558570;
		StringResources.resourceId49 = 2131558571;
		StringResources.resourceId50 = 2131558572;
		StringResources.resourceId51 = 2131558573;
		StringResources.resourceId52 = 2131558574;
		StringResources.resourceId53 = 2131558575;
		StringResources.resourceId54 = 2131558576;
		StringResources.resourceId55 = 2131558577;
		StringResources.resourceId56 = 2131558578;
		StringResources.resourceId57 = 2131558579;
		// resourceId58 breaks the run with 2131558511.
		StringResources.resourceId58 = 2131558511;
		// resourceId59 and resourceId60 resume one step on, as 2131558521 + N: 2131558580 and
		// 2131558581.
		StringResources.resourceId59 = 2131558580;
		StringResources.resourceId60 = 2131558581;
	}

}
