/*
 * Guesses the device's country from local signals and from IP look-up services. isUsa and
 * isEmbargoed each try several sources in a fixed order: the SIM or network country from
 * telephony, the default time zone ID, the last known location (USA only) and the default Locale.
 * The first source that decides gives the answer, and it is cached in a static field for the rest
 * of the process. getCountryCode instead asks remote services over HTTP, optionally routed through
 * lookupServer.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.jalnetor.commons.diagnostic.Track;
import com.elmelia.http.HttpFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import my.org.json.JSONException;
import my.org.json.JSONObject;

public class LocationUtils {

	/**
	 * The same countries, as two-letter codes for the telephony check and three-letter codes for
	 * the Locale check.
	 */
	private static final String[] isoAlpha2Codes = { "CU", "IR", "KP", "SS", "SD", "SY" };
	private static final String[] isoAlpha3Codes = { "CUB", "IRN", "PRK", "SSD", "SDN", "SYR" };

	/**
	 * Matched as substrings of the lower-cased time zone ID, so the static block lowercases the
	 * entries; "Asia/Tehran" becomes "asia/tehran", which contains "tehran".
	 */
	private static final List<String> embargoedCities;
	static {
		embargoedCities = new ArrayList<String>();
		embargoedCities.add("Havana");
		embargoedCities.add("Tehran");
		embargoedCities.add("Pyongyang");
		embargoedCities.add("Sudan");
		embargoedCities.add("Khartoum");
		embargoedCities.add("Kassala");
		embargoedCities.add("Damascus");
		
		for (int i = 0; i < embargoedCities.size(); ++i) {
			embargoedCities.set(i, embargoedCities.get(i).toLowerCase());
		}
	}

	/**
	 * Null means not yet detected. The first call decides, and later calls return the cached value
	 * whatever context they pass.
	 */
	private static Boolean usaCache;
	private static Boolean embargoedCache;

	public static boolean isUsa(Context context) {
		if (usaCache == null) {
			usaCache = detectUsa(context);
		}
		return usaCache;
	}
	
	public static boolean isEmbargoed(Context context) {
		if (embargoedCache == null) {
			embargoedCache = detectEmbargoed(context);
		}
		return embargoedCache;
	}

	/**
	 * Overrides detection: later isEmbargoed calls return this value without running
	 * detectEmbargoed.
	 */
	public static void setEmbargoedCache(boolean cache) {
		embargoedCache = cache;
	}

	/**
	 * Returns true as soon as any of the three checks matches and false only when none does. A
	 * missing telephony ISO simply falls through to the time zone check.
	 */
	private static Boolean detectEmbargoed(Context context) {

		{
			String countryIso = getCountryIso(context);
			if (countryIso != null) {
				for (String embargoedIso : isoAlpha2Codes) {
					if (embargoedIso.equalsIgnoreCase(countryIso)) {
						return true;
					}
				}
			}
		}

		{
			TimeZone tz = new GregorianCalendar().getTimeZone();
			String id = tz.getID();
			if (id != null) {
				id = id.toLowerCase();
				for (String ec : embargoedCities) {
					if (id.contains(ec)) {
						return true;
					}
				}
			}
		}

		{
			Locale local = Locale.getDefault();
			if (local != null) {
				String countryIso = local.getISO3Country();
				for (String embargoedIso : isoAlpha3Codes) {
					if (embargoedIso.equalsIgnoreCase(countryIso)) {
						return true;
					}
				}
			}

		}

		return false;
	}

	private static boolean detectUsa(Context context) {
		{
			// A known telephony country settles the answer outright, even "CA", so the later
			// checks run only when telephony gives nothing.
			String countryIso = getCountryIso(context);
			if (countryIso != null) {
				boolean usa = "US".equalsIgnoreCase(countryIso);
				return usa;
			}
		}

		{
			TimeZone tz = new GregorianCalendar().getTimeZone();
			String id = tz.getID();

			// Zones under these regions rule out the USA ("Europe/Berlin" returns false).
			// "America/Chicago" falls through to the location check.
			if (startsWithAny(id, "Africa", "Antarctica", "Arctic", "Asia", "Australia", "Europe", "Indian")) {
				return false;
			}
		}

		{
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getAllProviders();
			Location location = null;
			// Uses the first provider that has any cached fix, whatever its age or accuracy.
			for (String provider : providers) {
				location = lm.getLastKnownLocation(provider);
				if (location != null) {
					break;
				}
			}

			if (location != null) {

				double lat = location.getLatitude();
				double lon = location.getLongitude();

				// USA/Alaska
				if (lat > 71) {
					return false;
				}
				if (lat < 25) {
					return false;
				}
				if (lon < -168) {
					return false;
				}
				if (lon > -66) {
					return false;
				}

				// alaska
				if (lat > 49) {
					// USA/Canada
					if (lon > -129) {
						return false;
					}

					// USA
					return true;
				}

				return true;
			}
		}

		{
			Locale local = Locale.getDefault();
			if (local != null) {
				String iso3 = local.getISO3Country();
				return "USA".equalsIgnoreCase(iso3);
			}
		}

		return false;
	}

	/**
	 * Accepts only two-letter values: the SIM country first, then the network country, which is
	 * consulted only when the phone type is not CDMA. Any exception is printed and null is
	 * returned.
	 */
	public static String getCountryIso(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String iso = telephonyManager.getSimCountryIso();

			if (iso != null) {
				if (iso.length() == 2) {
					return iso;
				}
			}

			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				iso = telephonyManager.getNetworkCountryIso();
				if (iso != null) {
					if (iso.length() == 2) {
						return iso;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Checks prefixes despite the parameter name; a null string gives false.
	 */
	private static boolean startsWithAny(String s, String... suffixes) {
		if (s != null) {
			for (String suffix : suffixes) {
				if (s.startsWith(suffix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tries ipinfodb only when an API key is present, then falls back to ip2country when no
	 * country was found. Failures are tracked rather than thrown, so both failing gives null. No
	 * ip parameter is sent, so the services see the request's own address.
	 */
	public static String getCountryCode(String apiKey) throws Exception {
		String country = null;
		if (CommonUtils.isNotEmptyString(apiKey)) {
			try {
				country = lookupIpInfoDb(null, apiKey);
			} catch (Exception x) {
				Track.it(x);
			}
		}
		if (!CommonUtils.isNotEmptyString(country)) {
			try {
				country = lookupIp2Country(null);
			} catch (Exception e) {
				Track.it(e);
			}
		}
		return country;
	}

	/**
	 * An empty country code or the value "RD" is turned into null, so getCountryCode treats it as
	 * no answer and returns it.
	 */
	private static String lookupIp2Country(String ipAddress) throws Exception, IOException, JSONException {
		String url = "http://ip2country.sourceforge.net/ip2c.php?format=JSON";
		if (CommonUtils.isNotEmptyString(ipAddress)) {
			url += "&ip=" + ipAddress;
		}
		logAds("[ip2country] url = %s", url);
		JSONObject root = fetchJson(url);
		logAds("[ip2country] response json = %s", root);
		String country = root.getString("country_code");
		if (CommonUtils.isEmptyString(country)) {
			country = null;
		} else if (CommonUtils.areEqual(country, "RD")) {
			country = null;
		}
		return country;
	}

	/**
	 * A statusCode other than "OK" gives null without reading countryCode. A "-" or empty code
	 * also becomes null.
	 */
	private static String lookupIpInfoDb(String ipAddress, String apiKey) throws Exception, IOException, JSONException {
		String url = "http://api.ipinfodb.com/v3/ip-country/?key=" + apiKey + "&format=json";
		if (CommonUtils.isNotEmptyString(ipAddress)) {
			url += "&ip=" + ipAddress;
		}
		// The API key is masked so it does not end up in the log
		logAds("[ipinfodb] url = %s", url.replace("key=" + apiKey, "key=***"));
		JSONObject root = fetchJson(url);
		logAds("[ipinfodb][getCountryCode] response json = %s", root);
		String statusCode = root.getString("statusCode");
		if (CommonUtils.notEqual(statusCode, "OK")) {
			return null;
		}

		String country = root.getString("countryCode");
		if (CommonUtils.isEmptyString(country)) {
			country = null;
		} else if (CommonUtils.areEqual(country, "-")) {
			country = null;
		}

		return country;
	}

	/**
	 * Where the look-ups are sent: null sends them to the services' own hosts; a base URL such as
	 * "http://127.0.0.1:8080" sends "http://host/path" to "http://127.0.0.1:8080/host/path", one
	 * server answering for both services.
	 */
	public static String lookupServer;

	/**
	 * Strips the scheme before prefixing lookupServer. The body is read as UTF-8 and must be a
	 * JSON object, otherwise parsing throws.
	 */
	private static JSONObject fetchJson(String url) throws Exception, IOException, JSONException {
		if (lookupServer != null) {
			url = lookupServer + "/" + url.substring(url.indexOf("://") + 3);
		}
		InputStream in = HttpFetcher.fetch(url);
		String content = FileUtils.readString(in, "utf-8");
		JSONObject root = new JSONObject(content);
		return root;
	}

	private static void logAds(String pattern, Object... arguments) {
		// Returns before String.format, so disabled logging costs no formatting.
		if (Track.isDisabled("Ads")) {
			return;
		}
		String message = String.format(pattern, arguments);
		Track.me("Ads", "[CountryCode], %s", message);
	}
}
