/*
 * A Loader that also exposes an Android View through its getView method.
 */
package app.image.scale;

import android.view.View;

public interface ViewLoader extends Loader {
    View getView();
}
