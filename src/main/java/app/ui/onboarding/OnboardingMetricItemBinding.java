/*
 * Base for an item binding with title and subtitle TextViews; it declares protected icon, subtitle
 * and title fields beside abstract setters for the same three values, which subclasses implement.
 */
package app.ui.onboarding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OnboardingMetricItemBinding extends ViewDataBinding {
    public final TextView subtitleView;

    public final TextView titleView;

    protected Drawable icon;

    protected String subtitle;

    protected String title;

    protected OnboardingMetricItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView subtitleView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    /**
     * OnboardingMetricsBindingImpl calls these three setters on each item during executeBindings.
     */
    public abstract void setIcon(Drawable value);

    public abstract void setSubtitle(String value);

    public abstract void setTitle(String value);

}
