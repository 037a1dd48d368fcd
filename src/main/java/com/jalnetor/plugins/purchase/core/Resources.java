package com.jalnetor.plugins.purchase.core;

/**
 * Resource ids the app hands the plugin at start.
 */
public class Resources {
	public static class Strings {
		/**
		 * Each id is 0 until the app sets it.
		 */
		public static int needToPurchase;
		public static int get;
		public static int title;
	}

	public static class Layouts {
		public static int purchase;
	}

	public static class Menus {
		public static int billing;
	}
}
