/*
 * A Drawable that forwards almost every call to another drawable given at construction, so it
 * draws, measures, reports padding, changes state and schedules exactly like the inner one.
 * setAlpha and setColorFilter(ColorFilter) are the exceptions and are swallowed. clearColorFilter
 * and setColorFilter(int, Mode) are still forwarded. Bounds, state and visibility set through the
 * wrapper are stored only in the wrapped drawable.
 */
package com.jalnetor.commons.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class WrappedDrawable extends Drawable {

	/**
	 * Every forwarding method dereferences this field, so a null drawable fails at its first use.
	 */
	private Drawable wrapped;

	public WrappedDrawable(Drawable wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public void draw(Canvas canvas) {
		wrapped.draw(canvas);
	}

	@Override
	public int getOpacity() {
		int opacity = wrapped.getOpacity();
		return opacity;
	}

	@Override
	public void setAlpha(int alpha) {
		// Not passed to the wrapped drawable.
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Not passed to the wrapped drawable.
	}

	@Override
	public int getIntrinsicHeight() {
		int height = wrapped.getIntrinsicHeight();
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		int width = wrapped.getIntrinsicWidth();
		return width;
	}

	@Override
	public int getMinimumHeight() {
		int height = wrapped.getMinimumHeight();
		return height;
	}

	@Override
	public int getMinimumWidth() {
		int width = wrapped.getMinimumWidth();
		return width;
	}

	@Override
	public int getChangingConfigurations() {
		int changingConfigurations = wrapped.getChangingConfigurations();
		return changingConfigurations;
	}

	/**
	 * Returns the inner drawable's constant state, so a drawable created from it is an unwrapped
	 * copy of the inner one.
	 */
	@Override
	public ConstantState getConstantState() {
		ConstantState state = wrapped.getConstantState();
		return state;
	}

	/**
	 * Returns the inner drawable's current drawable, not the wrapper.
	 */
	@Override
	public Drawable getCurrent() {
		Drawable current = wrapped.getCurrent();
		return current;
	}

	@Override
	public boolean getPadding(Rect padding) {
		boolean any = wrapped.getPadding(padding);
		return any;
	}

	@Override
	public int[] getState() {
		int[] state = wrapped.getState();
		return state;
	}

	@Override
	public Region getTransparentRegion() {
		Region transparentRegion = wrapped.getTransparentRegion();
		return transparentRegion;
	}

	@Override
	public boolean isStateful() {
		boolean stateful = wrapped.isStateful();
		return stateful;
	}

	/**
	 * Invalidation goes through whatever callback is set on the wrapped drawable; a callback set
	 * on the wrapper is not used here.
	 */
	@Override
	public void invalidateSelf() {
		wrapped.invalidateSelf();
	}

	@Override
	public void clearColorFilter() {
		wrapped.clearColorFilter();
	}

	/**
	 * Returns the inner drawable's mutated instance, so callers that replace their reference with
	 * the result no longer hold the wrapper.
	 */
	@Override
	public Drawable mutate() {
		Drawable mutate = wrapped.mutate();
		return mutate;
	}

	/**
	 * Scheduling uses the wrapped drawable's callback, as invalidateSelf does.
	 */
	@Override
	public void scheduleSelf(Runnable what, long when) {
		wrapped.scheduleSelf(what, when);
	}

	/**
	 * The wrapper's own bounds, as read by getBounds(), are not updated by this forwarding; only
	 * the inner drawable is.
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		wrapped.setBounds(left, top, right, bottom);
	}

	@Override
	public void setBounds(Rect bounds) {
		wrapped.setBounds(bounds);
	}

	@Override
	public void setChangingConfigurations(int configs) {
		wrapped.setChangingConfigurations(configs);
	}

	/**
	 * Forwarded directly, so a tint set with color and mode does reach the inner drawable even
	 * though the ColorFilter overload above is ignored.
	 */
	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		wrapped.setColorFilter(color, mode);
	}

	@Override
	public void setDither(boolean dither) {
		wrapped.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		wrapped.setFilterBitmap(filter);
	}

	/**
	 * The result reports whether the inner drawable changed. getState also forwards, so reading
	 * the state back stays consistent.
	 */
	@Override
	public boolean setState(int[] stateSet) {
		boolean any = wrapped.setState(stateSet);
		return any;
	}

	/**
	 * Only the inner drawable's visibility changes. The wrapper's own flag, read by isVisible(),
	 * keeps its old value.
	 */
	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean any = wrapped.setVisible(visible, restart);
		return any;
	}

	@Override
	public void unscheduleSelf(Runnable what) {
		wrapped.unscheduleSelf(what);
	}

}
