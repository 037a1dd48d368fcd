/*
 * Adds items to Android menus and sets their icons and action-bar display mode. The addMenuItem
 * overloads narrow down to two full forms. These add the item, optionally set an icon, either
 * tinted on the legacy path or as given, and then set showAsAction. Tinting uses one shared static
 * tint colour set through setTint, and a null tint leaves icons untinted. showAsAction is written
 * through the item's own type and read back either from a ShowAsActionMenuItem or by reflection on
 * a cached field.
 */
package com.jalnetor.commons.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.jalnetor.commons.menu.ShowAsActionMenuItem;

import java.lang.reflect.Field;

public class MenuItemUtils {
	/**
	 * These share their bit values with the MenuItem SHOW_AS_ACTION_* constants, so the non-zero
	 * ones can be OR-ed together.
	 */
	public static final int SHOW_NEVER = 0;
	public static final int SHOW_IF_ROOM = 0x00000001;
	public static final int SHOW_ALWAYS = 0x00000002;
	public static final int SHOW_WITH_TEXT = 0x00000004;
	public static final int SHOW_COLLAPSE_ACTION_VIEW = 0x00000008;
	public static final int SHOW_EXTRA_FLAGS = 327680;

	public static MenuItem addMenuItem(Menu menu, int id, String title) {
		return addMenuItem(menu, id, title, -1);
	}

	/**
	 * -1 means no icon, which gives show mode 0 (never); any other id gives 1 (if room).
	 */
	public static MenuItem addMenuItem(Menu menu, int id, String title, int iconResourceId) {
		return addMenuItem(menu, id, title, iconResourceId, iconResourceId == -1 ? 0 : 1 /*
																						 * MenuItem .
																						 * SHOW_AS_ACTION_IF_ROOM
																						 */);
	}

	/**
	 * A null icon gives show mode 0 (never), and any icon gives 1 (if room).
	 */
	public static MenuItem addMenuItem(Menu menu, int id, String title, Drawable icon) {
		return addMenuItem(menu, id, title, icon, icon == null ? 0 : 1 /*
																		 * MenuItem .
																		 * SHOW_AS_ACTION_IF_ROOM
																		 */);
	}

	public static MenuItem addMenuItem(Menu menu, int id, String title, int iconResourceId, int showAsAction) {
		return addMenuItem(menu, id, title, iconResourceId, showAsAction, true);
	}

	public static MenuItem addMenuItem(Menu menu, int id, String title, Drawable icon, int showAsAction) {
		return addMenuItem(menu, id, title, icon, showAsAction, true);
	}

	/**
	 * The item goes into group 0 with order 0. With isLegacyMenuItem the icon is tinted through
	 * getTintedDrawable; otherwise the resource id is passed on unchanged.
	 */
	public static MenuItem addMenuItem(Menu menu, int id, String title, int iconResourceId, int showAsAction, boolean isLegacyMenuItem) {
		MenuItem item = menu.add(0, id, 0, title);

		if (iconResourceId != -1) {
			if (isLegacyMenuItem) {
				setIconResource(item, iconResourceId);
			} else {
				setIconResource2(item, iconResourceId);
			}
		}

		setShowAsAction2(item, showAsAction);
		return item;
	}

	public static MenuItem addMenuItem(Menu menu, int id, String title, Drawable icon, int showAsAction, boolean isLegacyMenuItem) {
		MenuItem item = menu.add(0, id, 0, title);
		if (icon != null) {
			if (isLegacyMenuItem) {
				setIcon(item, icon);
			} else {
				setIcon2(item, icon);
			}
		}
		setShowAsAction2(item, showAsAction);
		return item;
	}

	public static void setShowAsAction2(MenuItem item, int actionEnum) {
		// A null item is ignored.
		if (item == null) {
			return;
		}

		// Calls setShowAsAction through the first type that matches: ShowAsActionMenuItem, then
		// the support library MenuItemImpl, then the platform MenuItem.
		if (item instanceof ShowAsActionMenuItem) {
			((ShowAsActionMenuItem) item).setShowAsAction(actionEnum);
		} else if (item instanceof MenuItemImpl) {
			((MenuItemImpl) item).setShowAsAction(actionEnum);
		} else {
			item.setShowAsAction(actionEnum);
		}
	}

	public static int getShowAsAction2(MenuItem item) {
		if (item instanceof ShowAsActionMenuItem) {
			return ((ShowAsActionMenuItem) item).getShowAsAction();
		}

		// For other item types, reads the private mShowAsAction field by reflection. The field
		// lookup is cached and looked up again when an item of an unrelated class is seen.
		try {
			if (showAsActionField == null || !showAsActionField.getDeclaringClass().isInstance(item)) {
				showAsActionField = ReflectionUtils.findDeclaredField(item.getClass(), "mShowAsAction");
			}

			return showAsActionField.getInt(item);
		} catch (Exception e) {
			// Any failure, including a missing field or an access error, comes out as
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Holds the result of the mShowAsAction lookup. It stays null until the first reflective read.
	 */
	private static Field showAsActionField;

	public static void setShowAsActionAlways(MenuItem item) {
		setShowAsAction2(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	public static void setShowAsActionNever(MenuItem item) {
		setShowAsAction2(item, MenuItem.SHOW_AS_ACTION_NEVER);
	}

	public static void setShowAsActionIfRoom(MenuItem item) {
		setShowAsAction2(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	public static void setIconResource(MenuItem item, int resourceId) {
		item.setIcon(getTintedDrawable(resourceId));
	}

	public static void setIcon(MenuItem item, Drawable drawable) {
		item.setIcon(tintDrawable(drawable));
	}

	public static void setIconResource2(MenuItem item, int resourceId) {
		item.setIcon(resourceId);
	}

	public static void setIcon2(MenuItem item, Drawable drawable) {
		item.setIcon(drawable);
	}

	public static void setSubMenuIconResource(SubMenu menu, int resourceId) {
		menu.setIcon(getTintedDrawable(resourceId));
	}

	/**
	 * Unlike setSubMenuIconResource, this applies no tint.
	 */
	public static void setSubMenuIcon(SubMenu menu, Drawable drawable) {
		menu.setIcon(drawable);
	}

	public static void setSubMenuIconResource2(SubMenu menu, int resourceId) {
		menu.setIcon(resourceId);
	}

	/**
	 * Loads the drawable by resource id and applies the shared tint to it when one is set.
	 */
	public static Drawable getTintedDrawable(int resourceId) {
		Drawable drawable = CommonUtils.getDrawableById(resourceId);
		Integer tint = MenuItemUtils.getTint();
		if (tint != null) {
			DrawableCompat.setTint(drawable, tint);
		}

		return drawable;
	}

	/**
	 * Tints the given Drawable object itself and returns that same object.
	 */
	public static Drawable tintDrawable(Drawable drawable) {
		Integer tint = MenuItemUtils.getTint();
		if (tint != null) {
			DrawableCompat.setTint(drawable, tint);
		}

		return drawable;
	}

	public static Integer getTint() {
		return tint;
	}

	public static void setTint(Integer tint) {
		MenuItemUtils.tint = tint;
	}

	/**
	 * Shared tint for icons added through the tinted paths; null turns tinting off.
	 */
	private static Integer tint;
}
