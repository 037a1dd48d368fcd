/*
 * Finds and builds activity intents through PackageManager, taking the context from
 * CommonUtils.getContext where none is passed. getLauncherIntent resolves this app's own launch
 * activity, and startLauncher starts it with the launcher category. resolveIntents expands generic
 * intents into one explicit intent per matching activity. toResolvedActivities wraps intents with
 * their resolved activity info and label, and createLaunchIntent turns such an entry back into an
 * explicit intent.
 */
package com.jalnetor.commons.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.jalnetor.commons.intents.ResolvedActivity;

import java.util.List;

public class LauncherUtils {
	public static Intent getLauncherIntent() {
		return getLauncherIntent(CommonUtils.getContext());
	}

	/**
	 * Queries the activities that match this package's launch intent and requires exactly one. Any
	 * other count throws RuntimeException whose message is the count. The returned intent carries
	 * only the component, with no action or category.
	 */
	public static Intent getLauncherIntent(Context context) {
		PackageManager pm = context.getPackageManager();

		Intent mainIntent = pm.getLaunchIntentForPackage(context.getPackageName());

		List<ResolveInfo> launchers = pm.queryIntentActivities(mainIntent, 0);
		List<Intent> intents = CommonUtils.newArrayList();
		for (ResolveInfo launcher : launchers) {
			ActivityInfo activity = launcher.activityInfo;
			ComponentName c = new ComponentName(activity.applicationInfo.packageName, activity.name);

			Intent i = new Intent();
			i.setComponent(c);
			intents.add(i);
		}

		if (intents.size() != 1) {
			throw new RuntimeException("" + intents.size());
		}

		return intents.get(0);
	}

	public static boolean canHandleIntent(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT.
		List<ResolveInfo> results = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		int size = results.size();
		return size > 0;
	}

	/**
	 * Makes one explicit copy per matching activity, keeping input order. Example: two intents
	 * that match three and zero activities give three results.
	 */
	public static List<Intent> resolveIntents(List<Intent> intents) {
		List<Intent> result = CommonUtils.newArrayList();
		PackageManager manager = getPackageManager2();
		for (Intent intent : intents) {
			List<ResolveInfo> activities = manager.queryIntentActivities(intent, 0);
			for (ResolveInfo activity : activities) {
				Intent clone = new Intent(intent);
				ActivityInfo info = activity.activityInfo;
				clone.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
				clone.putExtras(intent);

				result.add(clone);
			}
		}
		return result;
	}

	public static List<ResolvedActivity> toResolvedActivities(List<Intent> intents) {
		List<ResolvedActivity> list = CommonUtils.newArrayList();
		// A null list yields an empty list. Null entries are skipped, and so are intents with no
		// resolving activity, which are logged first.
		if (intents == null) {
			return list;
		}

		for (Intent intent : intents) {
			if (intent == null) {
				continue;
			}

			ActivityInfo info = intent.resolveActivityInfo(getPackageManager2(), 0);
			if (info == null) {
				Log.w("ResolverActivity", "No activity found for " + intent);
				continue;
			}

			ResolveInfo resolveInfo = new ResolveInfo();
			resolveInfo.activityInfo = info;

			// The label and icon set on a LabeledIntent are copied onto the ResolveInfo, so that
			// loadLabel below sees them.
			if (intent instanceof LabeledIntent) {
				LabeledIntent labeledIntent = (LabeledIntent) intent;
				resolveInfo.labelRes = labeledIntent.getLabelResource();
				resolveInfo.nonLocalizedLabel = labeledIntent.getNonLocalizedLabel();
				resolveInfo.icon = labeledIntent.getIconResource();
			}

			ResolvedActivity activity = new ResolvedActivity(resolveInfo, resolveInfo.loadLabel(getPackageManager2()), null, intent);
			list.add(activity);
		}

		return list;
	}

	private static PackageManager getPackageManager2() {
		return getContext().getPackageManager();
	}

	private static Context getContext() {
		return CommonUtils.getContext();
	}

	public static Intent createLaunchIntent(ResolvedActivity resolved) {
		Intent i = new Intent(resolved.intent);
		// FORWARD_RESULT passes any result back to the activity that started the caller.
		i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

		ActivityInfo activityInfo = resolved.resolveInfo.activityInfo;
		i.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
		i.putExtras(resolved.intent);

		return i;
	}

	public static void startLauncher(Context context) {
		Intent intent = getLauncherIntent(context);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		context.startActivity(intent);
	}
}
