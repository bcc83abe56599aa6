/*
 * Resolves ten views into a bindings array via an id-to-slot map and hands them to the parent
 * constructor. There are no variables or observed fields, so one dirty flag drives the cycle:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reads it. The constructor invalidates last, so one executeBindings follows creation.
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

public class JourneyBindingImpl extends JourneyBinding {
    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Each view id gets a slot from 1 to 10; slot 0 belongs to the root.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(IdRes.guideTop, 1);
        VIEWS_WITH_IDS.put(IdRes.guideBottom, 2);
        VIEWS_WITH_IDS.put(IdRes.mediaFrame, 3);
        VIEWS_WITH_IDS.put(IdRes.ivPlaceholder, 4);
        VIEWS_WITH_IDS.put(IdRes.videoView, 5);
        VIEWS_WITH_IDS.put(IdRes.titleGroup, 6);
        VIEWS_WITH_IDS.put(IdRes.tvJourneyTitle, 7);
        VIEWS_WITH_IDS.put(IdRes.metricsOverlay, 8);
        VIEWS_WITH_IDS.put(IdRes.guideCenter, 9);
        VIEWS_WITH_IDS.put(IdRes.linearLayout, 10);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Every bit set at start, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate, so executing only resets the flag.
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
            // One bit suffices since no variable needs separate tracking.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    public JourneyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 slots: root at 0 plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    private JourneyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the id map; guideCenter was mapped to 9, so bindings[9] is the second view
        // argument, between guideBottom from slot 2 and guideTop from slot 1.
        super(bindingComponent, root, 0, (Guideline) bindings[2], (Guideline) bindings[9], (Guideline) bindings[1], (ImageView) bindings[4], (LinearLayout) bindings[10], (FrameLayout) bindings[3], (ConstraintLayout) bindings[8], (LinearLayout) bindings[6], (TextView) bindings[7], (PlayerView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root now lives in rootLayout, so the tag mapBindings used to locate it is cleared.
        this.rootLayout.setTag(null);
        // Ties this binding to the root view so it can be fetched from that view.
        setRootTag(root);
        // Flags everything dirty and schedules the first executeBindings.
        invalidateAll();
    }
}
