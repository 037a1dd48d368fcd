/*
 * Identifies the back key and the action bar home item when MyActivity passes them to
 * handleButton.
 */
package com.jalnetor.activity;

public enum ActivityButton {
	BackButton,
	ActionBarHomeButton
}
