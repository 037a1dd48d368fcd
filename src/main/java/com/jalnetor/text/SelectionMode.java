/*
 * Marks a selection as either in normal display or in action mode.
 */
package com.jalnetor.text;

enum SelectionMode {
	Normal, Action
}
