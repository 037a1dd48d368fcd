/*
 * Static helpers that open, close and query a DrawerLayout's drawer and turn its drag states into
 * labels. The query methods return false for a null layout instead of failing.
 */
package com.jalnetor.helpers;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

public class DrawerHelper {

	public static void closeDrawer(DrawerLayout drawerLayout) {
		drawerLayout.closeDrawers();
	}

	public static void openDrawer(DrawerLayout drawerLayout) {
		// openDrawer, isDrawerVisible and isDrawerOpen all pass the same value 3, so all three
		// address the same drawer.
		drawerLayout.openDrawer(3);
	}

	public static boolean isDrawerVisible(DrawerLayout drawerLayout) {
		if (drawerLayout == null) {
			return false;
		}
		return drawerLayout.isDrawerVisible(3);
	}

	public static boolean isDrawerOpen(DrawerLayout drawerLayout) {
		if (drawerLayout == null) {
			return false;
		}
		return drawerLayout.isDrawerOpen(3);
	}

	public static void setToggleIndicator(ActionBarDrawerToggle mDrawerToggle, boolean openedOrClosed) {
		if (openedOrClosed) {
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		} else {
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		}
	}

	public static String getDrawerStateName(int state) {
		// A code that is not one of the three states falls back to the number as text, e.g. 5
		// gives "5".
		return state == DrawerLayout.STATE_IDLE ? "STATE_IDLE" : state == DrawerLayout.STATE_DRAGGING ? "STATE_DRAGGING" : state == DrawerLayout.STATE_SETTLING ? "STATE_SETTLING" : state + "";
	}

}
