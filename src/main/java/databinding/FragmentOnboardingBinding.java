/*
 * Holds the onboarding page's title, description, image and player views, each looked up once by
 * id when the binding is constructed. The layout declares no variables or observed fields, so
 * every data-binding hook here is a no-op or returns false.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.zenmevia.aimusic.R;

/**
 * Data binding of fragment_onboarding.xml (tag layout/fragment_onboarding_0); the layout has no variables.
 */
public class FragmentOnboardingBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView imageView;
    public final PlayerView playerView;

    public FragmentOnboardingBinding(DataBindingComponent component, View root) {
        // The third argument is the number of observable local fields the base class tracks, and
        // this layout has none.
        super(component, root, 0);
        titleView = root.findViewById(R.id.titleView);
        descriptionView = root.findViewById(R.id.descriptionView);
        imageView = root.findViewById(R.id.imageView);
        playerView = root.findViewById(R.id.playerView);
        // The root's tag is cleared, then setRootTag records this binding on the root view, so the
        // binding can be looked up from that view later.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // This always returns false, matching the empty executeBindings: there is never anything
        // left to bind.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
