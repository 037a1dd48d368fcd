/*
 * Static helpers for two jobs: building state-dependent and layered Drawables from the Shape
 * classes, and low-level drawing and geometry on Canvas, Path and point arrays. The builders wrap
 * shapes in ShapeDrawable and combine them with StateListDrawable, which shows the first added
 * state that matches; each list here ends in a transparent wildcard. Geometry helpers treat a
 * vertex as a two-element float array indexed by X and Y and change the arrays in place.
 * ArrowShape chains getBounds, scalePoints, centerInBounds and createPath in that order.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.StateSet;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;

import java.util.List;

public class ShapeDrawables {

	/**
	 * Draws the dots as a vertical column centred in the canvas clip bounds. Clip height 100,
	 * radius 5 and spacing 10 give startY top + 25 and centres at top + 30, 50 and 70. The given
	 * paint keeps the colour, anti-alias and fill style set here.
	 */
	public static void drawDots(Canvas canvas, Paint paint, int dotRadius, int spacing, int color) {
		final int cDots = 3;
		paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Rect rcClip = canvas.getClipBounds();
        int shapeWidth = rcClip.width();
		int shapeHeight = rcClip.height();
        int centerX = rcClip.left + shapeWidth / 2;
        int startY = rcClip.top + (shapeHeight - (dotRadius * 2 * cDots + spacing * (cDots - 1))) / 2;

        for (int i = 0; i < cDots; i++) {
			canvas.drawCircle(centerX, (startY + dotRadius) + (spacing + dotRadius * 2) * i, dotRadius, paint);
		}
	}

	/**
	 * The background layer is the highlight from createDefaultDrawable.
	 */
	public static Drawable layerOverDefault(Drawable drawable) {
		return layerOver(drawable, createDefaultDrawable());
	}

	/**
	 * LayerDrawable draws its layers in array order, so bg is painted after, and over, drawable.
	 */
	public static Drawable layerOver(Drawable drawable, Drawable bg) {
        Drawable[] drawables = new Drawable[] { drawable, bg };
        return createLayers(drawables);
	}

	public static Drawable createDefaultDrawable() {
		int colorHighlight = 0x9933b5e5;
		return createColorStateDrawable(colorHighlight, colorHighlight );
	}

	/**
	 * Focused is tested before pressed, so a view that is both shows focusedColor. Any other state
	 * falls through to the transparent ColorDrawable(0).
	 */
	public static Drawable createColorStateDrawable(int focusedColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();

        drawable.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(focusedColor));
        drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
        drawable.addState(StateSet.WILD_CARD, new ColorDrawable(0));

        return drawable;
    }

	public static Drawable createCircleStateDrawable(int color, int pressedColor) {
		return createStateDrawable(
		        createCircleDrawable(color),
		        createCircleDrawable(pressedColor)
		);
	}
	
	public static Drawable createRectStateDrawable(int color, int pressedColor) {
		return createStateDrawable(
		        createRectDrawable(color),
		        createRectDrawable(pressedColor)
		);
	}

	public static Drawable createSolidStateDrawable(int color, int pressedColor) {
		return createStateDrawable(
		        new ColorDrawable(color),
		        new ColorDrawable(pressedColor)
		);
	}

	/**
	 * The inset becomes RingShape's r: 0 gives the largest circle, a negative value an inset from
	 * it, and a positive value a fixed radius.
	 */
	public static Drawable createInsetCircleStateDrawable(int color, int pressedColor, int inset) {
		return createStateDrawable(
		        createInsetCircleDrawable(color, inset),
		        createInsetCircleDrawable(pressedColor, inset)
		);
	}

	/**
	 * Uses the same order as createColorStateDrawable, so in the plain unfocused, unpressed state
	 * nothing is drawn.
	 */
	public static Drawable createStateDrawable(Drawable drawable, Drawable drawablePressed) {
		StateListDrawable sdDrawable = new StateListDrawable();
		sdDrawable.addState(new int[] { android.R.attr.state_focused }, drawable);
		sdDrawable.addState(new int[] { android.R.attr.state_pressed }, drawablePressed);
		sdDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(0));
		return sdDrawable;
	}

	/**
	 * SolidShape fills the drawable's full bounds.
	 */
	private static Drawable createRectDrawable(int color) {
		Shape shape = new SolidShape(color);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		return drawable;
	}
	
	public static Drawable createCircleDrawable(int color) {
		Shape shape = new FilledCircleShape(color);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		return drawable;
	}

	private static Drawable createInsetCircleDrawable(int color, int inset) {		
		Shape shape = new RingShape(inset, color);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		return drawable;
	}

	/**
	 * A solid rectangle of the colour, 48 dp square by default.
	 */
	public static Drawable solid(int color) {
		ShapeDrawable ret = new ShapeDrawable(new SolidShape(color));
		int size = Dimens.dpToPx(48);
		ret.setIntrinsicWidth(size);
		ret.setIntrinsicHeight(size);
		return ret;
	}

	public static Drawable createRoundRectDrawable(int color, int radius, int inset) {
		ShapeDrawable ret = new ShapeDrawable(new RoundRectShape(color, radius, inset));
		return ret;
	}

	public static Drawable createSelectableDrawable(int color) {
		int selectedHeight = Dimens.dpToPx(6);
		int unSelectedHeight = Dimens.dpToPx(2);
		int padding = Dimens.dpToPx(16);
		return createSelectorDrawable(color, selectedHeight, unSelectedHeight, padding);
	}

	public static Drawable createPaddedSelectorDrawable(int color, int selectedHeight, int unSelectedHeight) {
		int padding = Dimens.dpToPx(16);
		return createSelectorDrawable(color, selectedHeight, unSelectedHeight, padding);
	}

	/**
	 * Both states share colour and padding; only the height passed to BottomBarShape differs.
	 */
	public static Drawable createSelectorDrawable(int color, int selectedHeight, int unSelectedHeight, int padding) {
		ShapeDrawable selected = new ShapeDrawable(new BottomBarShape(color, selectedHeight));
		selected.setPadding(padding, padding, padding, padding);

		ShapeDrawable unselected = new ShapeDrawable(new BottomBarShape(color, unSelectedHeight));
		unselected.setPadding(padding, padding, padding, padding);

		StateListDrawable root = new StateListDrawable();
		root.addState(new int[] { android.R.attr.state_selected }, selected);
		// An empty state spec matches every state, so unselected shows whenever state_selected is
		// absent. Selected is listed first so it wins when present.
		root.addState(new int[] {}, unselected);
		
		root.addState(StateSet.WILD_CARD, new ColorDrawable(0));
		return root;
	}

	/**
	 * Only the selected state shows the circle; every other state gets the transparent wildcard.
	 */
	public static Drawable createSelectedCircleDrawable(int color) {
		ShapeDrawable selected = new ShapeDrawable(new FilledCircleShape(color));

		StateListDrawable root = new StateListDrawable();
		root.addState(new int[] { android.R.attr.state_selected }, selected);
		
		root.addState(StateSet.WILD_CARD, new ColorDrawable(0));
		return root;
	}

	public static Drawable createPaddedDrawable(int color) {
		ShapeDrawable ret = new ShapeDrawable(new CircleShape(color));
		int padding = Dimens.dpToPx(12);
		ret.setPadding(padding, padding, padding, padding);
		return ret;
	}

	/**
	 * cx and cy serve both as the triangle's corner and as the offscreen bitmap's width and
	 * height. The triangle therefore sits at the bitmap's bottom-right, and the bitmap is drawn at
	 * the canvas origin.
	 */
	static void drawCornerTriangle(Canvas canvas, float cx, float cy, int s, int color) {
		CanvasDrawer drawer = new CornerTriangle(cx, cy, s, color);
		drawCached(canvas, cx, cy, drawer);
	}

	// Draws through an offscreen bitmap instead of clipping the target canvas directly.
	public static void drawCached(Canvas canvas, float cx, float cy, CanvasDrawer drawer) {
		// A new renderer has no previous size, so each call builds a fresh bitmap cx by cy for any
		// non-zero size; the renderer is not kept.
		Track.me("Avatar", "*** 2.clipPathWorkaround");
		new AvatarRenderer().draw(canvas, cx, cy, drawer);
	}

	/**
	 * The centre comes from integer halves of the rect, so left 10 and width 25 give x 22. With
	 * fill false only the outline is drawn, using the default stroke width.
	 */
	public static void drawCircleInRect(Canvas canvas, Rect rcContent, int r, int color, boolean fill) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		if (fill) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		canvas.drawCircle(centerX(rcContent), centerY(rcContent), r, paint);
	}

	public static void drawCircle(Canvas canvas, int cx, int cy, int r, int color, boolean fill) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		if (fill) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		canvas.drawCircle(cx, cy, r, paint);
	}

	/**
	 * The division is done on ints before widening to float, so an odd height loses its half
	 * pixel.
	 */
	private static float centerY(Rect bounds) {
		return bounds.top + bounds.height() / 2;
	}

	private static int centerX(Rect bounds) {
		return bounds.left + bounds.width() / 2;
	}

	/**
	 * Every count gets Dimens.dpToPx(14) except 100 to 999, which get Dimens.dpToPx(10). So 250
	 * shows "250" at the smaller size, while 1500 shows ∞. A negative count takes the first branch
	 * and prints its sign.
	 */
	public static Drawable createBadgeDrawable(int count, int backgroundColor, int textColor) {

		int textSize;
		if (count < 10) {
			textSize = Dimens.dpToPx(14);
		} else if (count < 100) {
			textSize = Dimens.dpToPx(14);
		} else if (count < 1000) {
			textSize = Dimens.dpToPx(10);
		} else {
			textSize = Dimens.dpToPx(14);
		}

		String text;
		if (count < 1000) {
			text = count + "";
		} else {
			text = "∞";
		}

		// The circle's radius is half of Dimens.dpToPx(24), centred in a square drawable
		// Dimens.dpToPx(32) on each side.
		int size = Dimens.dpToPx(32);
		int radius = Dimens.dpToPx(24) / 2;
		BadgeShape shape = new BadgeShape(radius, size / 2, size / 2, backgroundColor, text, textSize, textColor);
		ShapeDrawable ret = new ShapeDrawable(shape);
		ret.setIntrinsicWidth(size);
		ret.setIntrinsicHeight(size);
		return ret;
	}

	/**
	 * Like createColorStateDrawable but with separate focused and pressed colours; focused wins
	 * when both states hold.
	 */
	public static Drawable createHighlightDrawable() {
		StateListDrawable ret = new StateListDrawable();

		int colorFocused = 0x4d33b5e5;
		int colorPressed = 0x9933b5e5;

		ret.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(colorFocused));
		ret.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(colorPressed));
		ret.addState(StateSet.WILD_CARD, new ColorDrawable(0));
		return ret;
	}

	public static Drawable createOutlineStateDrawable() {
		int r = Dimens.dpToPx(6);
		int strokeWidth = Dimens.dpToPx(4);
		int color = 0xff858585;
        return createOutlineDrawable(r, strokeWidth, color);
	}

	public static Drawable createOutlineDrawable(int r, int strokeWidth, int outlineColor) {
		ShapeDrawable ret = new ShapeDrawable(new OutlineShape(r, strokeWidth, outlineColor));
		return ret;
	}

    public static Drawable createDotsDrawable(int radius, int spacing, int color) {
        return new ShapeDrawable(new DotsShape(radius, spacing, color));
    }

	public static Drawable createBorderDrawable(int r, int strokeWidth, int padVertical, int padHorizontal, boolean isActive, boolean isCircle) {
        return new ShapeDrawable(new BorderShape(r, strokeWidth, padVertical, padHorizontal, isActive, isCircle));
    }

    /**
     * Spokes start at the top and run clockwise on screen, since x uses sin and y uses -cos. Four
     * spokes of r 10 from (0, 0) end at (0, -10), (10, 0), (0, 10) and (-10, 0). A cSpokes of 0 or
     * less draws nothing.
     */
    public static void drawSpokes(Canvas canvas, Paint paint, float cx, float cy, float r, int cSpokes) {
		// Style, anti-alias and stroke width are saved here and restored after the loop, leaving
		// the caller's paint as it was.
		Paint.Style tmpStype = paint.getStyle();
		boolean tmpAntiAlias = paint.isAntiAlias();
		float tmpStrokeWidth = paint.getStrokeWidth();

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(Dimens.dpToPx(2));

		for (int i = 0; i < cSpokes; i++) {
			double angle = Math.PI * 2 * i / cSpokes;
			float x = cx + (float) (r * Math.sin(angle));
			float y = cy + (float) (r * Math.cos(angle)) * -1;
			canvas.drawLine(cx, cy, x, y, paint);
		}

		paint.setStyle(tmpStype);
		paint.setAntiAlias(tmpAntiAlias);
		paint.setStrokeWidth(tmpStrokeWidth);
	}
	
	/**
	 * The vertices are the spoke ends drawSpokes would use, joined and closed. drawFilledPath
	 * makes its own paints, so the passed paint only has its anti-alias and stroke width changed.
	 */
	public static void drawPolygon(Canvas canvas, Paint paint, float cx, float cy, float r, int cSpokes, int strokeColor, int fillColor) {
		paint.setAntiAlias(true);
		paint.setStrokeWidth(Dimens.dpToPx(2));

		Path polygon = new Path();
		for (int i = 0; i < cSpokes; i++) {
			double angle = Math.PI * 2 * i / cSpokes;
			float x = cx + (float) (r * Math.sin(angle));
			float y = cy + (float) (r * Math.cos(angle)) * -1;

			if (i == 0) {
				polygon.moveTo(x, y);
			} else {
				polygon.lineTo(x, y);
			}
		}

		polygon.close();

		drawFilledPath(canvas, polygon, strokeColor, fillColor);
	}

	/**
	 * Moves bounds so its centre lands on (width / 2, height / 2) without changing its size:
	 * bounds (0, 0, 10, 10) in 100 by 50 becomes (45, 20, 55, 30).
	 */
	public static RectF centerRect(Rect bounds, float width, float height) {
		float[] center = getCenter(bounds);
		float[] delta = new float[] {
		width / 2 - center[0],
				height / 2 - center[1] };
		return offsetRectF(bounds, delta);
	}

	private static RectF offsetRectF(Rect bounds, float[] delta) {
		return new RectF(bounds.left + delta[0], bounds.top + delta[1], bounds.right + delta[0], bounds.bottom + delta[1]);
	}

	/**
	 * The first vertex overwrites both sentinels; an empty array leaves min above max.
	 */
	public static RectF getBounds(float[][] vertices) {
		float[] min = new float[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
		float[] max = new float[] { Integer.MIN_VALUE, Integer.MIN_VALUE };

		for (float[] xy : vertices) {
			takeMin(min, xy, X);
			takeMin(min, xy, Y);

			takeMax(max, xy, X);
			takeMax(max, xy, Y);
		}

		return new RectF(min[X], min[Y], max[X], max[Y]);
	}
	
	/**
	 * Shifts the points so the centre of their box lands on the integer halves of the bounds. The
	 * scaled arrow box, x 0 to 60 and y -70 to -10, has centre (30, -40); in 100 by 100 bounds it
	 * moves to x 20 to 80, y 20 to 80.
	 */
	public static void centerInBounds(float[][] vertices, int boundsWidth, int boundsHeight) {
		float[] min = new float[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
		float[] max = new float[] { Integer.MIN_VALUE, Integer.MIN_VALUE };

		for (float[] xy : vertices) {
			takeMin(min, xy, X);
			takeMin(min, xy, Y);

			takeMax(max, xy, X);
			takeMax(max, xy, Y);
		}

		float[] center = midpoint(min, max);
		float[] delta = new float[] {
				boundsWidth / 2 - center[X], boundsHeight / 2 - center[Y] };

		for (float[] xy : vertices) {
			xy[X] += delta[X];
			xy[Y] += delta[Y];
		}
	}

	/**
	 * Ignores where the points lie and shifts by half the bounds minus half the given path size,
	 * all in integer division. The points end up centred only when their box starts at the origin
	 * and measures pathWidth by pathHeight.
	 */
	public static void centerPointsIn(float[][] vertices, int boundsWidth, int boundsHeight, int pathWidth, int pathHeight) {
		float[] delta = new float[] {
				boundsWidth / 2 - pathWidth / 2, boundsHeight / 2 - pathHeight / 2 };

		for (float[] xy : vertices) {
			xy[X] += delta[X];
			xy[Y] += delta[Y];
		}
	}

	private static float[] getCenter(Rect bounds) {
		float[] topLeft = getTopLeft(bounds);
		float[] bottomRight = getBottomRight(bounds);

		float[] center = midpoint(topLeft, bottomRight);
		return center;
	}

	private static float[] getTopLeft(Rect bounds) {
		return new float[] { bounds.left, bounds.top };
	}

	private static float[] getBottomRight(Rect bounds) {
		return new float[] { bounds.right, bounds.bottom };
	}

	private static float[] midpoint(float[] start, float[] end) {
		return new float[] {
				midpointComponent(start, end, X),
				midpointComponent(start, end, Y) };
	}

	/**
	 * Computed as start + (end - start) / 2, so 10 and 20 give 15.
	 */
	private static float midpointComponent(float[] start, float[] end, int axis) {
		float delta = (end[axis] - start[axis]) / 2;
		return delta + start[axis];
	}

	/**
	 * Indices of the x and y entries in each two-element vertex array.
	 */
	private static final int X = 0;
	private static final int Y = 1;

	private static void takeMin(float[] min, float[] xy, int axis) {
		min[axis] = Math.min(min[axis], xy[axis]);
	}

	private static void takeMax(float[] max, float[] xy, int axis) {
		max[axis] = Math.max(max[axis], xy[axis]);
	}

	/**
	 * Moves to the first vertex, then draws a line to every vertex including the first again. The
	 * path is not closed, so a closed outline needs the first vertex repeated at the end, as in
	 * ArrowShape.
	 */
	public static Path createPath(float[][] vertices) {
		Path path = new Path();

		float[] first = CommonUtils.firstElement(vertices);
		path.moveTo(first[X], first[Y]);

		for (float[] xy : vertices) {
			path.lineTo(xy[X], xy[Y]);
		}

		return path;
	}

	/**
	 * Builds the path the same way as createPath, from a list.
	 */
	public static Path createPathFromList(List<float[]> vertices) {
		Path path = new Path();

		float[] first = CommonUtils.firstOrNull(vertices);
		path.moveTo(first[X], first[Y]);

		for (float[] xy : vertices) {
			path.lineTo(xy[X], xy[Y]);
		}

		return path;
	}

	/**
	 * Scales in place about the origin, so points also move toward or away from (0, 0); centre
	 * them afterwards, as ArrowShape does.
	 */
	public static void scalePoints(float[][] vertices, float k) {
		for (float[] xy : vertices) {
			xy[X] *= k;
			xy[Y] *= k;
		}
	}

	/**
	 * The casts truncate toward zero, so 1.7 becomes 1 and -1.7 becomes -1.
	 */
	public static Rect toRect(RectF bounds) {
		return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
	}

	public static RectF toRectF(Rect bounds) {
		return new RectF(bounds);
	}

	/**
	 * The fill is drawn first and the outline over it, both with fresh paints and the default
	 * hairline stroke.
	 */
	public static void drawFilledPath(Canvas canvas, Path path, int strokeColor, int fillColor) {
		Paint paint;

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawPath(path, paint);

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		canvas.drawPath(path, paint);
	}

	public static LayerDrawable createLayers(Drawable... drawables) {
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		return layerDrawable;
	}

	// 0 means the largest radius fitting the shape; a negative value is an inset from it.
	public static int resolveRadius(Shape shape, int r) {
		// A positive r is returned unchanged. On a 100 by 60 shape, 0 gives 30 and -4 gives 26.
		if (r <= 0) {
			if (r == 0) {
			    r = getRadius(shape);
			} else {
				int distance = Math.abs(r);
				r = getRadius(shape) - distance;
			}
		}
		return r;
	}

	/**
	 * Half the shorter side, truncated, so a 100 by 61 shape gives 30.
	 */
	public static int getRadius(Shape shape) {
		int shortSide = (int) (Math.min(shape.getWidth(), shape.getHeight()) / 2f);
		return shortSide;
	}
}
