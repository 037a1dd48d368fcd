/*
 * Wraps Android resource lookup with debug logging. Each overridden getter logs its call and
 * arguments, delegates to the framework, and for most getters logs the result through logRes
 * before returning it. Resource ids are shown in hex and, through id(), with their resolved name.
 * That name lookup itself goes through the logging getResourceName override, so one logged lookup
 * may produce a nested pair of log lines. TypedValue results are expanded field by field by
 * toString.
 */
package com.elmelia.logging;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.commons.utils.StringUtils;

public class LoggingResources extends Resources {

	public LoggingResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
		super(assets, metrics, config);
	}

	@Override
	public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
		// outValue is logged after super fills it, so the log shows the resolved value rather than
		// what the caller passed in.
		log("Resources.getValue(id = %s, outValue, resolveRefs = %s", id(id), resolveRefs);
		super.getValue(id, outValue, resolveRefs);
		logRes(outValue);
	}

	@Override
	public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
		log("Resources.getValue(name = %s, outValue, resolveRefs = %s", name, resolveRefs);
		super.getValue(name, outValue, resolveRefs);
		logRes(outValue);
	}

	@Override
	public int getIdentifier(String name, String defType, String defPackage) {
		log("Resources.getIdentifier(name = %s, defType = %s, defOackage = %s", name, defType, defPackage);
		// getIdentifier returns 0 when nothing matches, and that 0 is logged like any other
		// result.
		return logRes(super.getIdentifier(name, defType, defPackage));
	}

	@Override
	public String getResourceEntryName(int resid) throws NotFoundException {
		log("Resources.getResourceEntryName(resid = %s)", toHex(resid));
		return logRes(super.getResourceEntryName(resid));
	}

	@Override
	public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
		log("Resources.obtainAttributes(attrs = %s)", StringUtils.join(attrs, ", "));
		return logRes(super.obtainAttributes(set, attrs));
	}

	@Override
	public TypedArray obtainTypedArray(int id) throws NotFoundException {
		log("Resources.obtainTypedArray(id = %s)", id(id));
		return logRes(super.obtainTypedArray(id));
	}

	@Override
	public int getInteger(int id) throws NotFoundException {
		log("Resources.getInteger(id = %s)", id(id));
		return logRes(super.getInteger(id));
	}

	@Override
	public XmlResourceParser getLayout(int id) throws NotFoundException {
		log("Resources.getLayout(id = %s)", id(id));
		return logRes(super.getLayout(id));
	}

	@Override
	public String getResourceName(int resid) throws NotFoundException {
		// Logs the raw hex id, because using id() here would call getResourceName again and
		// recurse without end.
		log("Resources.getResourceName(resid = %s)", toHex(resid));
		return logRes(super.getResourceName(resid));
	}

	@Override
	public String getResourcePackageName(int resid) throws NotFoundException {
		log("Resources.getResourcePackageName(resid = %s)", toHex(resid));
		return logRes(super.getResourcePackageName(resid));
	}

	@Override
	public String getResourceTypeName(int resid) throws NotFoundException {
		log("Resources.getResourceTypeName(resid = %s)", toHex(resid));
		return logRes(super.getResourceTypeName(resid));
	}

	@Override
	public Drawable getDrawable(int id) throws NotFoundException {
		log("Resources.getDrawable(id = %s)", id(id));
		return logRes(super.getDrawable(id));
	}

	@Override
	public XmlResourceParser getXml(int id) throws NotFoundException {
		log("Resources.getXml(id = %s)", id(id));
		return logRes(super.getXml(id));
	}

	@Override
	public int getColor(int id) throws NotFoundException {
		log("Resources.getColor(id = %s)", id(id));
		// Unlike most overrides, getColor, getColorStateList and getIntArray log only the call,
		// not their result.
		return super.getColor(id);
	}

	@Override
	public ColorStateList getColorStateList(int id) throws NotFoundException {
		log("Resources.getColorStateList(id = %s)", id(id));
		return super.getColorStateList(id);
	}

	@Override
	public int[] getIntArray(int id) throws NotFoundException {
		log("Resources.getIntArray(id = %s)", id(id));
		return super.getIntArray(id);
	}

	public static void log(String format, Object... args) {
		CommonUtils.logDebug(format, args);
	}

	/**
	 * Integer.toHexString prints the unsigned two's-complement digits in lower case, so -1 shows
	 * as 0xffffffff.
	 */
	public static String toHex(int value) {
		return "0x" + Integer.toHexString(value);
	}

	/**
	 * Generic so each override can wrap its return value in place. A TypedValue gets its default
	 * string plus every field from toString; anything else is logged as is.
	 */
	private static <T> T logRes(T out) {
		if (out instanceof TypedValue) {
			TypedValue typedValue = (TypedValue)out;
			CommonUtils.logDebug(" '-> %s, %s", out, toString(typedValue));
		} else {
			CommonUtils.logDebug(" '-> %s", out);
		}
		return out;
	}

	protected static String toString(TypedValue value) {
		StringBuilder sb = new StringBuilder();

		// type, resourceId, data and assetCookie print in hex, e.g. a resourceId of 2130837504
		// shows as 0x7f020000; density and changingConfigurations print in decimal.
		append(sb, "type = %s, ", toHex(value.type));
		append(sb, "resourceId = %s, ", toHex(value.resourceId));
		append(sb, "data = %s, ", toHex(value.data));
		append(sb, "string = %s, ", value.string);
		append(sb, "assetCookie = %s, ", toHex(value.assetCookie));
		append(sb, "density = %s, ", value.density);
		append(sb, "changingConfigurations = %s", value.changingConfigurations);

		return sb.toString();
	}

	private static void append(StringBuilder sb, String format, Object... args) {
		sb.append(String.format(format, args));
	}

	/**
	 * Resolves the name through this class's getResourceName, so each call logs that lookup too.
	 * An unknown id yields "[not-found]" instead of throwing, so building the log line never stops
	 * the delegated lookup that follows.
	 */
	protected String id(int id) {
		String s;
		try {
			s = toHex(id) + " [" + getResourceName(id) + "]";
		} catch (NotFoundException e) {
			s = toHex(id) + " [not-found]";
		}
		return s;
	}
}
