/*
 * A plain pair of flags, visible and selected, that its users read and set directly.
 */
package com.jalnetor.logging;

class ToggleState {
	public boolean visible;
	public boolean selected;
}
