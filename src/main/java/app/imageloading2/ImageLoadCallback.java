/*
 * Reports the start, failure and success of an image load; each hook does nothing unless
 * overridden.
 */
package app.imageloading2;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    default void onLoadStarted(Drawable drawable) {}
    default void onLoadFailed(Drawable drawable) {}
    default void onLoadSucceeded(Drawable drawable) {}
}
