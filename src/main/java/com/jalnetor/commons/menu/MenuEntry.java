package com.jalnetor.commons.menu;

/**
 * An item of a popup menu.
 */
public class MenuEntry {
	public int id;
	public String title;
	public int iconId;
}
