/*
 * Yes-or-no policy, asked either in general or for a particular size.
 */
package app.image;

import app.image.scale.Size;

public interface ResultPolicy {
    boolean isEnabled();

    boolean isEnabledFor(Size size);
}
