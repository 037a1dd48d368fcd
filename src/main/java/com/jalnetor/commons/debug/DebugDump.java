/*
 * Debug helpers that write diagnostics to the debug log, to `Track`, or into strings.
 * `compareFields` diffs two objects field by field and recurses on chosen fields; the static
 * `indent` is shared state that grows by one unit per recursion level. `trackTouches` wraps each
 * view's touch listener so every touch is logged before the previous listener runs. The rest turns
 * motion events, drawable states, intents, bundles, connectivity types and public fields into text
 * or JSON, or copies the app's data directory to external storage.
 */
package com.jalnetor.commons.debug;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.Comparators;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.MotionEventUtils;
import com.jalnetor.commons.utils.ReflectionUtils;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

public class DebugDump {
	/**
	 * Prefix added to every `compareFields` log line; it is static, so concurrent or overlapping
	 * comparisons share it.
	 */
	private static String indent = "";
	private static String indentUnit = "  ";

	/**
	 * Logs each non-final field whose values differ in `a` and `b`, and also equal ones when
	 * `includeEqual` is set. Fields come from `a`'s class and all its superclasses and are read
	 * from `b` too, so `b` must be an instance of that class. `recurseFields` and `ignoreFields`
	 * must be non-null because they are queried directly. Static non-final fields are compared as
	 * well.
	 */
	public static void compareFields(Object a, Object b, boolean includeEqual, Set<String> recurseFields, Set<String> ignoreFields) {
		try {
			Class clazz = a.getClass();
			List<Field> fields = CommonUtils.newArrayList();
			for (; clazz != null; clazz = clazz.getSuperclass()) {
				for (Field f : clazz.getDeclaredFields()) {
					if (Modifier.isFinal(f.getModifiers()))
						continue;
					fields.add(f);
				}
			}

			// Sorting by name merges fields from every class in the hierarchy into one
			// alphabetical list; this gives a stable output order.
			CommonUtils.sortList( //
					fields, //
					Comparators.fieldNameOrder);
			for (Field f : fields) {
				String name = f.getName();
				if (ignoreFields.contains(name)) {
					continue;
				}
				f.setAccessible(true);

				Object v1 = f.get(a);
				Object v2 = f.get(b);

				boolean neq = CommonUtils.notEqual(v1, v2);
				if (neq) {
					CommonUtils.logDebug("%s%s (%s)", indent, name, f.getDeclaringClass().getName());
					CommonUtils.logDebug("%s  1: %s", indent, v1);
					CommonUtils.logDebug("%s  2: %s", indent, v2);

					// Recursion is one indent unit deeper; for example, a differing field "child"
					// in `recurseFields` logs its own fields with two more spaces than "child"
					// itself.
					if (recurseFields.contains(name) && v1 != null && v2 != null) {
						increaseIndent();
						// Only reached when values differ and neither side is null; a null on
						// one side is reported above but not recursed into.
						compareFields(v1, v2, includeEqual, recurseFields, ignoreFields);
						decreaseIndent();
					}
				}
				else {
					// Equal fields are skipped unless the caller asked to see them.
					if (!includeEqual) {
						continue;
					}
					CommonUtils.logDebug("%s%s [EQUAL]", indent, f.getName());
				}
			}
		}
		catch (IllegalAccessException ex) {
			// `setAccessible(true)` is called before each read, so this is reached only if access
			// is still refused.
			throw new RuntimeException(ex);
		}
	}

	private static String decreaseIndent() {
		indent = CommonUtils.removeSuffix(indent, indentUnit);
		return indent;
	}

	private static String increaseIndent() {
		indent = CommonUtils.concat(indent, indentUnit);
		return indent;
	}

	/**
	 * Entry point for tracing touches: a group gets tracers on its whole subtree, while a single
	 * view gets just one tracer.
	 */
	public static void trackTouches(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;
			installTouchTracers(vg, 0);
		}
		else {
			installTouchTracer(view, 0);
		}
	}

	/**
	 * Installs tracers depth-first. A nested group is logged at its parent's depth plus one, but a
	 * leaf child keeps its parent's depth. Example: the root group is 0, its child group is 1, and
	 * a button directly under the root is 0, not 1.
	 */
	public static void installTouchTracers(ViewGroup vg, int depth) {
		installTouchTracer(vg, depth);

		depth++;
		int n = vg.getChildCount();
		for (int i = 0; i < n; i++) {
			View c = vg.getChildAt(i);
			if (c instanceof ViewGroup) {
				ViewGroup vg2 = (ViewGroup)c;
				installTouchTracers(vg2, depth);
			}
			else {
				installTouchTracer(c, depth - 1);
			}
		}
	}

	/**
	 * Reads the view's current listener before replacing it, so the wrapper can log the touch and
	 * then hand the event on with the same return value. With no earlier listener it returns
	 * false, leaving the event unconsumed. Calling this twice on a view wraps the first wrapper.
	 */
	private static void installTouchTracer(View view, final int depth) {
		final OnTouchListener delegate = getOnTouchListener(view);
		OnTouchListener wrapper = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect rect = CommonUtils.getScreenRect(v);

				String action = MotionEventUtils.actionToString(event);
				CommonUtils.logDebug("[onTouch tracking] %s %s -> [%s] %s.onTouch()... L=%s, T=%s / WxH = %s x %s", //
						event.getEventTime(), //
						action, //
						depth, //
						describeView(v), //
						rect.left, //
						rect.top, //
						rect.width(), //
						rect.height() //
				);

				if (delegate != null) {
					return delegate.onTouch(v, event);
				}
				return false;
			}
		};
		view.setOnTouchListener(wrapper);
	}

	private static String identityHashOfUnused(int code) {
		dumpFieldNames(MotionEvent.class);
		return null;
	}

	/**
	 * Lists only the final fields declared directly in `clazz` (inherited ones excluded), one name
	 * per line, in name order.
	 */
	public static String dumpFieldNames(Class<?> clazz) {
		StringBuilder sb = new StringBuilder();

		Field[] fields = clazz.getDeclaredFields();
		CommonUtils.sortArray( //
				fields, //
				Comparators.fieldNameOrder);
		for (Field f : fields) {
			if (!ReflectionUtils.isFinal(f))
				continue;
			CommonUtils.appendFormatted( //
					sb, //
					"%s\n", //
					f.getName());
		}

		return CommonUtils.toStringOrNull(sb);
	}

	/**
	 * Like `dumpFieldNames`, but `Pattern.matches` requires the whole name to match. For example,
	 * "ACTION_.*" keeps "ACTION_DOWN" but not "MY_ACTION_DOWN".
	 */
	public static String dumpFieldNamesMatching(Class<?> clazz, String regex) {
		StringBuilder sb = new StringBuilder();

		Field[] fields = clazz.getDeclaredFields();
		CommonUtils.sortArray( //
				fields, //
				Comparators.fieldNameOrder);
		for (Field f : fields) {
			if (!ReflectionUtils.isFinal(f))
				continue;
			String name = f.getName();
			if (!Pattern.matches(regex, name))
				continue;
			CommonUtils.appendFormatted( //
					sb, //
					"%s\n", //
					name);
		}

		return CommonUtils.toStringOrNull(sb);
	}

	/**
	 * Produces labels such as "Button(R.id.ok)". A view without a positive id, or whose id has no
	 * resource entry, gets its `hashCode()` in hex instead.
	 */
	static String describeView(View view) {
		int id = view.getId();
		String idString;
		if (id > 0) {
			Context ctx = view.getContext();
			Resources res = ctx.getResources();
			try {
				String resName = res.getResourceEntryName(id);
				idString = "R.id." + resName;
			}
			catch (Resources.NotFoundException ex) {
				idString = "0x" + identityHash(view);
			}
		}
		else {
			idString = "0x" + identityHash(view);
		}
		String className = view.getClass().getSimpleName();
		String description = className + "(" + idString + ")";
		return description;
	}

	/**
	 * Touch listeners are not exposed by `View`, so they are read by reflection; the result is
	 * null when the info object or the field is absent.
	 */
	private static OnTouchListener getOnTouchListener(View view) {
		// the listener is kept in View's hidden ListenerInfo object
		Object mli = ReflectionUtils.invokeDeclaredMethod(View.class, view, "getListenerInfo", new Object[0]);
		OnTouchListener ontl = null;
		if (mli != null) {
			ontl = (OnTouchListener)ReflectionUtils.readDeclaredField(mli.getClass(), mli, "mOnTouchListener");
		}
		return ontl;
	}

	private static String identityHash(Object view) {
		if (view == null)
			return null;

		int hashCode = view.hashCode();
		return CommonUtils.toHex(hashCode);
	}

	/**
	 * Logs historical samples oldest first, then the current sample. It uses one pointer count for
	 * all of them because a `MotionEvent` keeps the same pointers across its history.
	 */
	public static void dumpMotionEvent(MotionEvent event) {
		int nSamples = event.getHistorySize();
		int nPointers = event.getPointerCount();
		CommonUtils.logDebug("%s at time %d, history size = %d", MotionEventUtils.actionToString(event), event.getEventTime(), nSamples);

		for (int i = 0; i < nSamples; i++) {
			CommonUtils.logDebug("  At time %d:", event.getHistoricalEventTime(i));
			for (int j = 0; j < nPointers; j++) {
				CommonUtils.logDebug("    pointer[%d], id = %d, (%f, %f)", j, event.getPointerId(j), event.getHistoricalX(j, i), event.getHistoricalY(j, i));
			}
		}

		CommonUtils.logDebug("  At time %d:", event.getEventTime());
		for (int i = 0; i < nPointers; i++) {
			CommonUtils.logDebug("    pointer[%d], id = %d, (%f, %f)", i, event.getPointerId(i), event.getX(i), event.getY(i));
		}
	}

	/**
	 * Maps a drawable-state attribute id to its name; ids not listed, including negated "not"
	 * states, fall back to hex.
	 */
	public static String stateName(int state) {
		switch (state) {
			case android.R.attr.state_above_anchor:
				return "state_above_anchor";
			case android.R.attr.state_accelerated:
				return "state_accelerated";
			case android.R.attr.state_activated:
				return "state_activated";
			case android.R.attr.state_active:
				return "state_active";
			case android.R.attr.state_checkable:
				return "state_checkable";
			case android.R.attr.state_checked:
				return "state_checked";
			case android.R.attr.state_drag_can_accept:
				return "state_drag_can_accept";
			case android.R.attr.state_drag_hovered:
				return "state_drag_hovered";
			case android.R.attr.state_empty:
				return "state_empty";
			case android.R.attr.state_enabled:
				return "state_enabled";
			case android.R.attr.state_expanded:
				return "state_expanded";
			case android.R.attr.state_first:
				return "state_first";
			case android.R.attr.state_focused:
				return "state_focused";
			case android.R.attr.state_hovered:
				return "state_hovered";
			case android.R.attr.state_last:
				return "state_last";
			case android.R.attr.state_long_pressable:
				return "state_long_pressable";
			case android.R.attr.state_middle:
				return "state_middle";
			case android.R.attr.state_multiline:
				return "state_multiline";
			case android.R.attr.state_pressed:
				return "state_pressed";
			case android.R.attr.state_selected:
				return "state_selected";
			case android.R.attr.state_single:
				return "state_single";
			case android.R.attr.state_window_focused:
				return "state_window_focused";
			default:
				return CommonUtils.toHexString(state);
		}
	}

	public static void dumpStates(int[] stateSet) {
		dumpStatesExcept(stateSet, null);
	}

	/**
	 * Zero entries are skipped, and `exceptions` may be null to keep every state.
	 */
	public static void dumpStatesExcept(int[] stateSet, Set<Integer> exceptions) {
		CommonUtils.logDebug("setState:");
		for (int state : stateSet) {
			if (state == 0)
				continue;
			if (exceptions != null) {
				if (exceptions.contains(state)) {
					continue;
				}
			}
			CommonUtils.logDebug("  %s", stateName(state));
		}
	}

	/**
	 * The parent of `getFilesDir()` is the app's private data directory, so files, databases and
	 * preferences are all copied under "dump" in the app's external files directory.
	 */
	public static void copyAppDataToExternal() throws IOException {
		Context ctx = CommonUtils.getContext();
		File source = ctx.getFilesDir().getParentFile();

		File ext = ctx.getExternalFilesDir(null);
		File dest = new File(ext, "dump");
		copyDirectory(source, dest);
	}

	/**
	 * Recurses into every non-file entry. Directories are created only as parents of copied files,
	 * so empty source directories do not appear in the copy. `listFiles()` returning null (not a
	 * directory or unreadable) copies nothing.
	 */
	private static void copyDirectory(File source, File dest) throws IOException {
		File[] files = source.listFiles();
		if (files != null) {
			for (File f : files) {
				File d = new File(dest, f.getName());
				if (f.isFile()) {
					CommonUtils.createParentDirs(d);
					FileUtils.copyFile(f, d);
				}
				else {
					copyDirectory(f, d);
				}
			}
		}
	}

	public static String joinArray(String[] array) {
		return StringUtils.join(array, ", ");
	}

	public static String joinCollection(Collection<String> coll) {
		return StringUtils.join(coll, ", ");
	}

	public static void dumpIntent(Intent i) {
		dumpIntentTagged(i, "Intent", "Intent");
	}

	/**
	 * Nothing is built when the tag is disabled. A null intent is logged as "null" without extras.
	 */
	public static void dumpIntentTagged(Intent i, String tag, String msg) {
		if (Track.isDisabled(tag))
			return;

		if (i == null) {
			Track.me(tag, "%s: %s", msg, i);
		}
		else {
			Track.me(tag, "%s: %s", msg, i);
			dumpBundle(i.getExtras(), tag);
		}
	}

	/**
	 * The `finally` block logs whatever was appended, even if `appendBundle` throws partway
	 * through.
	 */
	public static void dumpBundle(Bundle b, String tag) {
		if (Track.isDisabled(tag))
			return;

		StringBuilder sb = new StringBuilder();
		try {
			String margin = "  ";
			appendBundle(sb, b, margin);
		}
		finally {
			Track.me(tag, "%s", sb);
		}
	}

	/**
	 * Writes one header line, then one indented "key: value" line per extra. For example, margin "
	 * " and key "id"=5 yields "    id: 5".
	 */
	public static void appendBundle(StringBuilder sb, Bundle b, String margin) {
		if (b == null) {
			CommonUtils.appendFormattedLine( //
					sb, //
					"%s'-> Extras: null", //
					margin);
		}
		else {
			CommonUtils.appendFormattedLine( //
					sb, //
					"%s'-> Extras:", //
					margin);
			for (String key : b.keySet()) {
				Object value = b.get(key);
				CommonUtils.appendFormattedLine( //
						sb, //
						"%s  %s: %s", //
						margin, //
						key, //
						value);
			}
		}
	}

	public static void dumpViewHierarchy(View view) {
		if (Track.isDisabled("ViewHierarchy"))
			return;

		ViewDumper viewDumper = new ViewDumper();
		viewDumper.dumpView(view);
	}

	/**
	 * Covers only the first pointer's values; per-pointer data is in `dumpMotionEvent`.
	 */
	public static StringBuilder describeMotionEvent(MotionEvent me) {
		StringBuilder sb = new StringBuilder();
		appendLine(sb, "MotionEvent:");

		appendLine(sb, "  getAction() = %s", MotionEventUtils.actionToString(me));
		appendLine(sb, "  getActionIndex() = %s", me.getActionIndex());
		appendLine(sb, "  getOrientation() = %s", me.getOrientation());
		appendLine(sb, "  getPressure() = %s", me.getPressure());
		appendLine(sb, "  getRawX() = %s", me.getRawX());
		appendLine(sb, "  getRawY() = %s", me.getRawY());
		appendLine(sb, "  getSize() = %s", me.getSize());
		appendLine(sb, "  getTouchMinor() = %s", me.getTouchMinor());
		appendLine(sb, "  getTouchMajor() = %s", me.getTouchMajor());
		appendLine(sb, "  getXPrecision() = %s", me.getXPrecision());
		appendLine(sb, "  getYPrecision() = %s", me.getYPrecision());

		return sb;
	}

	private static void appendLine(StringBuilder sb, String pattern, Object... data) {
		String s = String.format(pattern, data);
		sb.append(s + "\n");
	}

	/**
	 * Generates Java source lines, not values: for each public no-argument method outside
	 * `Object`'s names, it emits `add(sb, "getX(): %s", obj.getX());`. `%%s` in the format becomes
	 * a literal `%s`, and `methods` include inherited public ones.
	 */
	public static String describeMethods(Class<?> clazz) {
		String format = "add(sb, \"%s(): %%s\", obj.%s());\n";
		StringBuilder sb = new StringBuilder();
		Method[] methods = clazz.getMethods();
		CommonUtils.sortArray(methods, Comparators.methodNameOrder);
		Set<String> builtins = CommonUtils.setOf( //
				"equals", //
				"getClass", //
				"hashCode", //
				"notify", //
				"notifyAll", //
				"toString", //
				"wait");
		for (Method m : methods) {
			String name = m.getName();
			if (builtins.contains(name))
				continue;

			if (m.getReturnType() == null)
				continue;

			if (CommonUtils.isNotEmptyArray(m.getParameterTypes()))
				continue;

			CommonUtils.appendFormatted( //
					sb, //
					format, //
					name, //
					name);
		}

		return sb.toString();
	}

	/**
	 * Unlisted types are returned as their decimal number.
	 */
	public static String connectivityTypeName(int type) {
		switch (type) {
			case ConnectivityManager.TYPE_BLUETOOTH:
				return "ConnectivityManager.TYPE_BLUETOOTH";
			case ConnectivityManager.TYPE_DUMMY:
				return "ConnectivityManager.TYPE_DUMMY";
			case ConnectivityManager.TYPE_ETHERNET:
				return "ConnectivityManager.TYPE_ETHERNET";
			case ConnectivityManager.TYPE_MOBILE:
				return "ConnectivityManager.TYPE_MOBILE";
			case ConnectivityManager.TYPE_MOBILE_DUN:
				return "ConnectivityManager.TYPE_MOBILE_DUN";
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				return "ConnectivityManager.TYPE_MOBILE_HIPRI";
			case ConnectivityManager.TYPE_MOBILE_MMS:
				return "ConnectivityManager.TYPE_MOBILE_MMS";
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				return "ConnectivityManager.TYPE_MOBILE_SUPL";
			case ConnectivityManager.TYPE_VPN:
				return "ConnectivityManager.TYPE_VPN";
			case ConnectivityManager.TYPE_WIFI:
				return "ConnectivityManager.TYPE_WIFI";
			case ConnectivityManager.TYPE_WIMAX:
				return "ConnectivityManager.TYPE_WIMAX";
		}
		return "" + type;
	}

	/**
	 * Uses `getFields()`, so inherited public fields are included; final ones are skipped, but
	 * static non-final ones are not. Any reflection or JSON failure is rethrown unchecked.
	 */
	public static JSONObject toJsonObject(Object obj) {
		if (obj == null)
			return null;

		JSONObject jo = new JSONObject();
		Class<?> clazz = obj.getClass();
		try {
			for (Field f : clazz.getFields()) {
				int mods = f.getModifiers();
				if (Modifier.isPublic(mods) && !Modifier.isFinal(mods)) {
					Object content = f.get(obj);
					jo.put(f.getName(), content);
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		return jo;
	}

	public static String listToJsonString(List<?> items) {
		JSONArray ja = toJsonArray(items);
		try {
			return ja.toString(2);
		}
		catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null list yields an empty array, and a null element becomes a null JSON entry.
	 */
	public static JSONArray toJsonArray(List<?> items) {
		JSONArray ja = new JSONArray();
		if (items == null)
			return ja;

		for (Object i : items) {
			JSONObject jo = toJsonObject(i);
			ja.put(jo);
		}

		return ja;
	}

	public static String objectToJsonString(Object obj) {
		if (obj == null)
			return null;

		JSONObject jo = toJsonObject(obj);
		try {
			return jo.toString(2);
		}
		catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static String jsonToString(JSONObject jo) {
		if (jo == null)
			return null;

		try {
			return jo.toString(2);
		}
		catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
