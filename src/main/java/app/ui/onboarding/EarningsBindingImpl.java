/*
 * Resolves the fourteen views of the layout into a bindings array through an id-to-slot map, then
 * passes them to the parent constructor. No variables or observed fields exist, so the binding
 * cycle reduces to one dirty flag: invalidateAll sets it and calls requestRebind, executeBindings
 * clears it, and hasPendingBindings answers from it. The constructor ends by invalidating, so the
 * first frame runs executeBindings once.
 */
package app.ui.onboarding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.media3.ui.PlayerView;

import app.gallador.main.IdRes;

public class EarningsBindingImpl extends EarningsBinding {
    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slot numbers 1 to 14 for each view id; slot 0 is left for the root view.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(IdRes.guideTop, 1);
        VIEWS_WITH_IDS.put(IdRes.guideBottom, 2);
        VIEWS_WITH_IDS.put(IdRes.titleGroup, 3);
        VIEWS_WITH_IDS.put(IdRes.tvEarningsTitle, 4);
        VIEWS_WITH_IDS.put(IdRes.benefitsCard, 5);
        VIEWS_WITH_IDS.put(IdRes.mediaFrame, 6);
        VIEWS_WITH_IDS.put(IdRes.guideVideoTextTop, 7);
        VIEWS_WITH_IDS.put(IdRes.guideVideoTextBottom, 8);
        VIEWS_WITH_IDS.put(IdRes.guideVideoTextStart, 9);
        VIEWS_WITH_IDS.put(IdRes.guideVideoTextEnd, 10);
        VIEWS_WITH_IDS.put(IdRes.ivPlaceholder, 11);
        VIEWS_WITH_IDS.put(IdRes.videoView, 12);
        VIEWS_WITH_IDS.put(IdRes.revenueCard, 13);
        VIEWS_WITH_IDS.put(IdRes.revenueTextGroup, 14);
    }

    private final ConstraintLayout rootLayout;

    /**
     * All bits set at start, so hasPendingBindings is true before the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to push to views, so executing a binding only clears the flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit marks everything dirty because no variable needs its own bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never requests a rebind.
        return false;
    }

    public EarningsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 slots: the root at 0 plus the fourteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, INCLUDES, VIEWS_WITH_IDS));
    }

    private EarningsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the id map; for example revenueCard was mapped to 13, so bindings[13] fills
        // the tenth view argument, a FrameLayout.
        super(bindingComponent, root, 0, (LinearLayout) bindings[5], (Guideline) bindings[2], (Guideline) bindings[1], (Guideline) bindings[8], (Guideline) bindings[10], (Guideline) bindings[9], (Guideline) bindings[7], (ImageView) bindings[11], (ConstraintLayout) bindings[6], (FrameLayout) bindings[13], (FrameLayout) bindings[14], (LinearLayout) bindings[3], (TextView) bindings[4], (PlayerView) bindings[12]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root is already held in rootLayout, so the tag mapBindings used to find it is
        // cleared.
        this.rootLayout.setTag(null);
        // Links this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings.
        invalidateAll();
    }
}
