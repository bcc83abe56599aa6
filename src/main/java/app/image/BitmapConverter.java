/*
 * Turns a Drawable into a Bitmap with a requested config and size. toBitmap first tries to return
 * the drawable's own bitmap unchanged. It does so only when that bitmap already has the resolved
 * config and, unless size checks are ignored, fitting it to the target needs a scale of exactly 1.
 * Otherwise it rasterizes a mutated copy of the drawable into a new bitmap at the scaled size.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.image.decode.ScaleCalculator;
import app.image.scale.ScaleType;
import app.image.scale.Size;
import app.image.scale.SizeResolver;

import app.math.MathUtils;

public final class BitmapConverter {
    public static final BitmapConverter INSTANCE = new BitmapConverter();

    private BitmapConverter() {
    }

    /**
     * Compares against the resolved config rather than the requested one, so reuse is judged by
     * the same config a newly created bitmap would get.
     */
    private final boolean isConfigMatching(Bitmap bitmap, Bitmap.Config config) {
        return bitmap.getConfig() == BitmapConfigUtils.resolveConfig(config);
    }

    /**
     * True when size is ignored or when the computed scale is exactly 1.0. An original-size target
     * uses the bitmap's own width and height as the target dimensions.
     */
    private final boolean isSizeSufficient(boolean ignoreSize, Bitmap bitmap, Size size, ScaleType scaleType) {
        if (ignoreSize) {
            return true;
        }
        return ScaleCalculator.computeScale(bitmap.getWidth(), bitmap.getHeight(), SizeResolver.isOriginal(size) ? bitmap.getWidth() : ImageUtils.toPx(size.getWidth(), scaleType), SizeResolver.isOriginal(size) ? bitmap.getHeight() : ImageUtils.toPx(size.getHeight(), scaleType), scaleType) == 1.0d;
    }

    public final Bitmap toBitmap(Drawable drawable, Bitmap.Config config, Size size, ScaleType scaleType, boolean ignoreSize) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (isConfigMatching(bitmap, config) && isSizeSufficient(ignoreSize, bitmap, size, scaleType)) {
                return bitmap;
            }
        }
        // mutate gives a drawable whose state is not shared with other drawables, so the bounds
        // changes below stay local to it.
        Drawable mutableDrawable = drawable.mutate();
        int width = ImageUtils.getWidth(mutableDrawable);
        // A non-positive intrinsic width means the drawable has no size of its own, and 512 is
        // used in its place; the height check below does the same.
        if (width <= 0) {
            width = 512;
        }
        int height = ImageUtils.getHeight(mutableDrawable);
        if (height <= 0) {
            height = 512;
        }
        double scale = ScaleCalculator.computeScale(width, height, SizeResolver.isOriginal(size) ? width : ImageUtils.toPx(size.getWidth(), scaleType), SizeResolver.isOriginal(size) ? height : ImageUtils.toPx(size.getHeight(), scaleType), scaleType);
        // Example: a 100x50 drawable with scale 2.0 gives a 200x100 bitmap; products are rounded
        // to the nearest int.
        int bitmapWidth = MathUtils.roundToInt(width * scale);
        int bitmapHeight = MathUtils.roundToInt(height * scale);
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, BitmapConfigUtils.resolveConfig(config));
        // The current bounds are saved here because drawing needs them replaced.
        Rect bounds = mutableDrawable.getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // The bounds are stretched to fill the whole bitmap so the drawable draws at full size;
        // the saved bounds are then restored so the caller's drawable keeps its layout.
        mutableDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        mutableDrawable.draw(new Canvas(result));
        mutableDrawable.setBounds(left, top, right, bottom);
        return result;
    }
}
