/*
 * Maps thirteen view ids to slots, lets mapBindings fill an array from the inflated root, and
 * hands the cast views to the parent constructor. There are no variables or observed fields, so a
 * single dirty flag drives the cycle: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports it. Construction ends with invalidateAll, so exactly
 * one executeBindings follows unless something invalidates again.
 */
package app.ui.onboarding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.media3.ui.PlayerView;

import app.gallador.main.IdRes;

public class StepsBindingImpl extends StepsBinding {
    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slots 1 to 13 for the view ids, with slot 0 held back for the root.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(IdRes.guideTop, 1);
        VIEWS_WITH_IDS.put(IdRes.guideBottom, 2);
        VIEWS_WITH_IDS.put(IdRes.mediaFrame, 3);
        VIEWS_WITH_IDS.put(IdRes.ivPlaceholder, 4);
        VIEWS_WITH_IDS.put(IdRes.videoView, 5);
        VIEWS_WITH_IDS.put(IdRes.titleGroup, 6);
        VIEWS_WITH_IDS.put(IdRes.stepsCard, 7);
        VIEWS_WITH_IDS.put(IdRes.layStepCreate, 8);
        VIEWS_WITH_IDS.put(IdRes.ivStepCreate, 9);
        VIEWS_WITH_IDS.put(IdRes.layStepRelease, 10);
        VIEWS_WITH_IDS.put(IdRes.ivStepRelease, 11);
        VIEWS_WITH_IDS.put(IdRes.layStepEarn, 12);
        VIEWS_WITH_IDS.put(IdRes.ivEarn, 13);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Every bit set at start, so the binding reads as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, a binding pass only resets the flag.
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
            // One bit is enough because no variable needs its own.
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
        // There are no observed fields, so a field change never asks for a rebind.
        return false;
    }

    public StepsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the root at 0 plus the thirteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    private StepsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the id map; ivEarn was mapped to 13, so bindings[13] is the third view
        // argument, after guideBottom from slot 2 and guideTop from slot 1.
        super(bindingComponent, root, 0, (Guideline) bindings[2], (Guideline) bindings[1], (ImageView) bindings[13], (ImageView) bindings[4], (ImageView) bindings[9], (ImageView) bindings[11], (LinearLayout) bindings[8], (LinearLayout) bindings[12], (LinearLayout) bindings[10], (FrameLayout) bindings[3], (LinearLayout) bindings[7], (LinearLayout) bindings[6], (PlayerView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root is now referenced by rootLayout, so the tag mapBindings used to find it is
        // cleared.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be obtained from that view.
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings.
        invalidateAll();
    }
}
