/*
 * Debug `ShapeDrawable` that reports calls through three hooks supplied by a subclass. Mutators,
 * `draw` and `getOutline` first `trace` the call and its arguments, then run the super call
 * between `beginTrace` and `endTrace`; the `finally` keeps those two paired even when the super
 * call throws, so nested calls it makes land inside the bracket. Plain getters only trace, while
 * the four size getters log their result through `traceReturn`.
 */
package com.jalnetor.commons.debug;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public abstract class TracedShapeDrawable extends ShapeDrawable {

	public TracedShapeDrawable() {
		super();
	}

	public TracedShapeDrawable(Shape s) {
		super(s);
	}

	protected abstract void beginTrace();

	protected abstract void trace(String format, Object... data);

	protected abstract void endTrace();

	@Override
	public void draw(Canvas canvas) {
		trace("ShapeDrawable > draw(canvas)");
		beginTrace();
		try {
			super.draw(canvas);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public void setIntrinsicHeight(int height) {
		trace("ShapeDrawable > setIntrinsicHeight() = %s", height);
		beginTrace();
		try {
			super.setIntrinsicHeight(height);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public void setIntrinsicWidth(int width) {
		trace("ShapeDrawable > setIntrinsicWidth() = %s", width);
		beginTrace();
		try {
			super.setIntrinsicWidth(width);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public void setBounds(Rect bounds) {
		// Reading `bounds` fields before `super` means the logged values are the arguments as
		// passed.
		trace("ShapeDrawable > setBounds / Rect (left = %s, top = %s, right = %s, bottom = %s)", bounds.left, bounds.top, bounds.right, bounds.bottom);
		beginTrace();
		try {
			super.setBounds(bounds);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		trace("ShapeDrawable > setBounds / (left = %s, top = %s, right = %s, bottom = %s)", left, top, right, bottom);
		beginTrace();
		try {
			super.setBounds(left, top, right, bottom);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		trace("ShapeDrawable > setPadding / (left = %s, top = %s, right = %s, bottom = %s)", left, top, right, bottom);
		beginTrace();
		try {
			super.setPadding(left, top, right, bottom);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public void setPadding(Rect rect) {
		// Unlike `setBounds(Rect)`, a null rect is logged specially instead of being dereferenced.
		if (rect == null) {
			trace("ShapeDrawable > setPadding / Rect null");
		}
		else {
			trace("ShapeDrawable > setPadding / Rect (left = %s, top = %s, right = %s, bottom = %s)", rect.left, rect.top, rect.right, rect.bottom);
		}
		beginTrace();
		try {
			super.setPadding(rect);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public void getOutline(Outline outline) {
		trace("ShapeDrawable > getOutline()");
		beginTrace();
		try {
			super.getOutline(outline);
		}
		finally {
			endTrace();
		}
	}

	@Override
	public Rect getDirtyBounds() {
		trace("ShapeDrawable > getDirtyBounds()");
		return super.getDirtyBounds();
	}

	@Override
	public void getHotspotBounds(Rect outRect) {
		trace("ShapeDrawable > getHotspotBounds()");
		super.getHotspotBounds(outRect);
	}

	@Override
	public boolean getPadding(Rect padding) {
		trace("ShapeDrawable > getPadding()");
		return super.getPadding(padding);
	}

	@Override
	public int[] getState() {
		trace("ShapeDrawable > getState()");
		return super.getState();
	}

	@Override
	public Shape getShape() {
		trace("ShapeDrawable > getShape()");
		return super.getShape();
	}

	@Override
	public Region getTransparentRegion() {
		trace("ShapeDrawable > getTransparentRegion()");
		return super.getTransparentRegion();
	}

	@Override
	public Paint getPaint() {
		trace("ShapeDrawable > getPaint()");
		return super.getPaint();
	}

	@Override
	public int getOpacity() {
		trace("ShapeDrawable > getOpacity()");
		return super.getOpacity();
	}

	/**
	 * The value is boxed to `Integer` for `traceReturn` and unboxed on return.
	 */
	@Override
	public int getIntrinsicHeight() {
		return traceReturn(super.getIntrinsicHeight());
	}

	@Override
	public int getIntrinsicWidth() {
		return traceReturn(super.getIntrinsicWidth());
	}

	@Override
	public int getMinimumHeight() {
		return traceReturn(super.getMinimumHeight());
	}

	@Override
	public int getMinimumWidth() {
		return traceReturn(super.getMinimumWidth());
	}

	/**
	 * Index 3 names the method that called `traceReturn`, so it must be called directly from the
	 * overriding getter. Going through another helper would log the helper's name instead.
	 * Example: `getIntrinsicWidth` returning 48 logs "TracedShapeDrawable > getIntrinsicWidth() =
	 * 48".
	 */
	public <T> T traceReturn(T t) {
		// frame 3 is the method whose return value is being traced
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		String className = stack[3].getClassName();
		String methodName = stack[3].getMethodName();

		trace("%s > %s() = %s", //
				simpleName(className), //
				methodName, //
				t);
		return t;
	}

	/**
	 * Strips the package: "a.b.Foo" becomes "Foo", while a name without a dot is returned
	 * unchanged and a "$" in a nested class name is kept.
	 */
	private String simpleName(String className) {
		int dot = className.lastIndexOf("."); //
		if (dot != -1) {
			className = className.substring(dot + 1);
		}
		return className;
	}
}
