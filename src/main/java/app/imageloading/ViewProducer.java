/*
 * A Producer that also returns an Android View through getView.
 */
package app.imageloading;

import android.view.View;

public interface ViewProducer extends app.imageloading.Producer {
    public abstract View getView();
}
