/*
 * Request helpers: they decide whether a request's size may be inexact, hold one shared default
 * ImageOptions, and choose a placeholder drawable by priority.
 */
package app.image;

import android.graphics.drawable.Drawable;

import app.image.request.ImageOptions;
import app.image.request.ImageRequest;
import app.image.scale.PrecisionMode;
import app.image.scale.ScreenSizeResolver;

import app.lang.NoWhenBranchException;

public abstract class RequestUtils {
    // Every constructor argument takes its default value.
    private static final ImageOptions defaultOptions = new ImageOptions(null, null, null, null, null, null, null, false, false, null,
            null, null, null, null, null, 32767, null);

    public static final boolean isInexactPrecision(ImageRequest imageRequest) {
        PrecisionMode precision = imageRequest.getPrecision();
        switch (precision) {
            case EXACT:
                return false;
            case INEXACT:
                return true;
            // AUTOMATIC becomes inexact only when no size resolver was set explicitly and the
            // resolved one is screen-based. Every other AUTOMATIC case is exact.
            case AUTOMATIC:
                if (imageRequest.getDefinedOptions().getSizeResolver() == null && imageRequest.getSizeResolver() instanceof ScreenSizeResolver) {
                    return true;
                }
                imageRequest.getTarget();
                return false;
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * The same instance is returned on every call.
     */
    public static final ImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * Priority is the given drawable first, then the resource ID, then the fallback. A null ID
     * means unset and yields the fallback, while 0 means explicitly none. For example, a null
     * drawable with resId 0 returns null even when a fallback is present.
     */
    public static final Drawable resolvePlaceholder(final ImageRequest imageRequest, Drawable drawable, Integer resId, final Drawable fallback) {
        if (drawable != null) {
            return drawable;
        }
        if (resId == null) {
            return fallback;
        }
        if (resId.intValue() == 0) {
            return null;
        }
        // A nonzero ID that resolves to nothing throws IllegalStateException from loadDrawable.
        return DrawableUtils.loadDrawable(imageRequest.getContext(), resId.intValue());
    }
}
