/*
 * Base class for typed settings backed by one SharedPreferences file named by the subclass.
 * Setters only stage values on a single editor created at construction. Nothing is saved until
 * commit, and getters read the saved file, so an uncommitted value is not returned. Dates and
 * string lists are stored as strings through ValueCodec.
 */
package com.jalnetor.commons.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.utils.ValueCodec;

import java.util.Date;
import java.util.List;

public abstract class SettingsStore {

	protected SharedPreferences preferences;
	protected SharedPreferences.Editor editor;

	/**
	 * getPreferencesName runs inside this base constructor, before subclass fields are
	 * initialised, so implementations must not depend on instance fields.
	 */
	public SettingsStore() {
		preferences = loadPreferences();
		editor = preferences.edit();
	}

	public void commit() {
		// Writes synchronously, and its boolean result is discarded.
		editor.commit();
	}

	protected abstract String getPreferencesName();

	private SharedPreferences loadPreferences() {
		return ServiceLocator.getService(PreferencesProvider.class).getSharedPreferences2(getPreferencesName(), Context.MODE_PRIVATE);
	}

	private void placeholder(String separator) {
	}

	protected void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	protected void setFloat(String key, float value) {
		editor.putFloat(key, value);
	}

	protected void setInt(String key, int value) {
		editor.putInt(key, value);
	}

	protected void setLong(String key, long value) {
		editor.putLong(key, value);
	}

	protected void setString(String key, String value) {
		editor.putString(key, value);
	}

	protected boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	protected float getFloat(String key, float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	protected int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	protected long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	protected String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	protected String getStringOrNull(String key) {
		return getString(key, null);
	}

	/**
	 * Checks contains first, so an absent key gives null rather than a default, while a stored 0
	 * still returns 0.
	 */
	protected Integer getIntOrNull(String key) {
		if (preferences.contains(key))
			return getInt(key, 0);
		return null;
	}

	protected Boolean getBooleanOrNull(String key) {
		if (preferences.contains(key))
			return getBoolean(key, false);
		return null;
	}

	/**
	 * Reads the string form written by setDate and decodes it with ValueCodec.
	 */
	protected Date getDate(String key) {
		return ValueCodec.stringToDate(getStringOrNull(key));
	}

	protected void setDate(String key, Date value) {
		setString(key, ValueCodec.dateToString(value));
	}

	protected List<String> getStringList(String key) {
		return ValueCodec.decodeList(getStringOrNull(key));
	}

	protected void setStringList(String key, List<String> value) {
		setString(key, ValueCodec.encodeList(value));
	}
}
