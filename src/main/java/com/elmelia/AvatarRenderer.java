/*
 * Renders a drawer into an offscreen bitmap only when the requested size differs from the previous
 * call, then copies that bitmap to the canvas at its origin. While the size stays the same, the
 * drawer is not consulted again, so changes in what it would draw are not picked up.
 */
package com.elmelia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnetor.commons.diagnostic.Track;

public class AvatarRenderer {

    private float prevWidth; // Decide if image needs to recreate ...
    private float prevHeight; // ... when size change.
    /**
     * The last rendered image, reused as long as the size matches.
     */
    private Bitmap bitmap;
    private Paint paint;

    public AvatarRenderer() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void draw(Canvas canvas, float width, float height, CanvasDrawer drawer) {
        if (prevWidth != width || prevHeight != height) {
            Track.me("Avatar", "*** 3.createBitmap");
            bitmap = createBitmap(width, height, drawer);
        }

        prevWidth = width;
        prevHeight = height;

        Track.me("Avatar", "*** 3.drawBitmap");
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * Sizes are truncated to ints, and the drawer paints onto a canvas backed by the new ARGB_8888
     * bitmap.
     */
    public Bitmap createBitmap(float width, float height, CanvasDrawer drawer) {
        Bitmap newImage = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newImage);
        drawer.draw(canvas);
        return newImage;
    }
}
