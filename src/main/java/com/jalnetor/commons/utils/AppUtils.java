package com.jalnetor.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The CommonUtils helpers under the names the app's screens use.
 */
public class AppUtils {

	public static <T> boolean areEqual(T a, T b) {
		return CommonUtils.areEqual(a, b);
	}

	public static <T> T firstOrNull(List<T> list) {
		return CommonUtils.firstOrNull(list);
	}

	public static <T> T lastOrNull(List<T> list) {
		return CommonUtils.lastOrNull(list);
	}

	public static <T> T removeLastOrNull(List<T> list) {
		return CommonUtils.removeLastOrNull(list);
	}

	public static <T> List<T> newList() {
		return CommonUtils.newArrayList();
	}

	public static <K, V> Map<K, V> newMap() {
		return CommonUtils.newHashMap();
	}

	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		return CommonUtils.asList(items);
	}

	/**
	 * A list that may be changed.
	 */
	@SafeVarargs
	public static <T> List<T> listOf(T... items) {
		return CommonUtils.asMutableList(items);
	}

	public static <T> T cast(Object object) {
		return CommonUtils.castUnchecked(object);
	}

	public static boolean makeDirs(File dir) {
		return CommonUtils.makeDirs(dir);
	}

	public static File childFile(File dir, String name) {
		return CommonUtils.newFileInDir(dir, name);
	}

	public static File fileOf(String path) {
		return CommonUtils.fileOrNull(path);
	}

	public static <T> T getTag(View view) {
		return CommonUtils.getTag(view);
	}

	public static <T extends View> T findView(Activity activity, int id) {
		return CommonUtils.findActivityView(activity, id);
	}

	public static <T extends View> T findChild(View view, int id) {
		return CommonUtils.findChildView(view, id);
	}

	public static void hide(View view) {
		CommonUtils.hideAll(view);
	}

	public static void show(View view) {
		CommonUtils.showAll(view);
	}

	public static void setVisibility(int visibility, View view) {
		CommonUtils.setVisibilityAll(visibility, view);
	}

	public static void setClickListener(View.OnClickListener listener, View view) {
		CommonUtils.setOnClickListenerAll(listener, view);
	}

	public static void appendFormat(StringBuilder sb, String format, Object... args) {
		CommonUtils.appendFormatted(sb, format, args);
	}

	public static DisplayMetrics displayMetrics() {
		return CommonUtils.getDisplayMetrics2();
	}

	public static String stringOf(Object object) {
		return CommonUtils.toStringOrNull(object);
	}

	public static String randomName() {
		return CommonUtils.randomUuid();
	}

	public static boolean isEmpty(String s) {
		return CommonUtils.isEmptyString(s);
	}

	public static boolean isNotEmpty(String s) {
		return CommonUtils.isNotEmptyString(s);
	}

	public static boolean isNotEmpty(List<?> list) {
		return CommonUtils.isNotEmptyList(list);
	}

	public static void openActivity(Context context, Class<? extends Activity> activityClass) {
		CommonUtils.startActivity(context, activityClass);
	}
}
