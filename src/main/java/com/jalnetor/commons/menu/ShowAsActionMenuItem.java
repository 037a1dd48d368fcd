package com.jalnetor.commons.menu;

/**
 * A menu item that keeps its show-as-action setting.
 */
public interface ShowAsActionMenuItem {
	void setShowAsAction(int actionEnum);

	int getShowAsAction();
}
