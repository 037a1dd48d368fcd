package com.jalnetor.internal.app;

/**
 * Resource ids of the app that the libraries show; set by the application at start.
 */
public class AppResources {

	public static class Strings {
		/**
		 * Each id is 0 until the application sets it; 0 is not a valid resource id.
		 */
		public static int appName;
		public static int progressSubtitle;
	}

	public static class Layouts {
		public static int progressDialogTitle;
	}
}
