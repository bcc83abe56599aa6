/*
 * Maps view ids to slots in a bindings array and passes the resolved views to the parent
 * constructor. With no variables or observed fields, binding only tracks one dirty flag:
 * invalidateAll sets it and schedules a rebind, executeBindings resets it, and hasPendingBindings
 * reports whether it is set.
 */
package app.ui.onboarding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import app.gallador.main.IdRes;

public class CreatorsCardsBindingImpl extends CreatorsCardsBinding {
    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Each id maps to its slot in the array mapBindings fills; slot 0 is kept for the root, so
        // these slots run 1 to 11.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(IdRes.guideTop, 1);
        VIEWS_WITH_IDS.put(IdRes.guideBottom, 2);
        VIEWS_WITH_IDS.put(IdRes.titleGroup, 3);
        VIEWS_WITH_IDS.put(IdRes.tvCreatorsTitle, 4);
        VIEWS_WITH_IDS.put(IdRes.cardRight, 5);
        VIEWS_WITH_IDS.put(IdRes.cardLeft, 6);
        VIEWS_WITH_IDS.put(IdRes.cardCenter, 7);
        VIEWS_WITH_IDS.put(IdRes.creatorStoryCard, 8);
        VIEWS_WITH_IDS.put(IdRes.creatorCountCard, 9);
        VIEWS_WITH_IDS.put(IdRes.txtMillion, 10);
        VIEWS_WITH_IDS.put(IdRes.guideTxtRoyalty, 11);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
            // One bit is enough because there are no variables to track separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public CreatorsCardsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 12 covers the root at slot 0 plus the eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
    }

    private CreatorsCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows the id map: cardCenter was mapped to 7, so bindings[7] becomes the
        // first view argument.
        super(bindingComponent, root, 0, (LinearLayout) bindings[7], (LinearLayout) bindings[6], (LinearLayout) bindings[5], (ConstraintLayout) bindings[9], (LinearLayout) bindings[8], (Guideline) bindings[2], (Guideline) bindings[1], (Guideline) bindings[11], (LinearLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[10]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings has already placed the root at slot 0, so its lookup tag is cleared.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }
}
