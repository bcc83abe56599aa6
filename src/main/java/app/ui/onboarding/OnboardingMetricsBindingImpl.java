/*
 * Binds a layout whose container at slot 1 includes the same item layout three times and fills
 * each copy from resources. Creation maps views into a 14-slot array, registers the three item
 * bindings as contained, then calls invalidateAll. That sets bit 0x8, invalidates each child and
 * schedules a rebind; executeBindings then snapshots and clears the flags, and only when 0x8 is
 * set does it load an icon, title and subtitle into each item. Every run ends by executing the
 * children, and hasPendingBindings checks this binding first, then the children.
 */
package app.ui.onboarding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.media3.ui.PlayerView;

import app.gallador.main.DrawableIds;
import app.gallador.main.IdRes;
import app.gallador.main.LayoutRes;
import app.gallador.main.StringIds;
import compat.DrawableResources;

public class OnboardingMetricsBindingImpl extends OnboardingMetricsBinding {
    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Slot 1 includes three item layouts placed at slots 2, 3 and 4; the casts below make them
        // revenue, streams and growth in that order. The array size 14 matches the mapBindings
        // call.
        INCLUDES = new IncludedLayouts(14);
        INCLUDES.setIncludes(1, new String[]{"item_onboarding_metric", "item_onboarding_metric", "item_onboarding_metric"}, new int[]{2, 3, 4}, new int[]{LayoutRes.item_onboarding_metric, LayoutRes.item_onboarding_metric, LayoutRes.item_onboarding_metric});
        // Plain views take slots 5 to 13 after the root, the container and the three includes.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(IdRes.guideTop, 5);
        VIEWS_WITH_IDS.put(IdRes.guideBottom, 6);
        VIEWS_WITH_IDS.put(IdRes.titleGroup, 7);
        VIEWS_WITH_IDS.put(IdRes.mediaFrame, 8);
        VIEWS_WITH_IDS.put(IdRes.ivPlaceholder, 9);
        VIEWS_WITH_IDS.put(IdRes.videoView, 10);
        VIEWS_WITH_IDS.put(IdRes.guideVideoTextTop, 11);
        VIEWS_WITH_IDS.put(IdRes.guideVideoTextStart, 12);
        VIEWS_WITH_IDS.put(IdRes.guideVideoTextEnd, 13);
    }

    private final ConstraintLayout rootLayout;

    /**
     * All bits set at start, so every branch in executeBindings counts as dirty on the first pass.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, then applied outside it, so a change
        // arriving meanwhile marks a new bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x8 reloads the resources; after invalidateAll, dirtyFlags is 0x8, 0x8 & 0x8 is
        // nonzero, and all nine setters run.
        if ((dirtyFlags & 0x8L) != 0) {
            this.metricGrowth.setIcon(DrawableResources.getDrawable(getRoot().getContext(), DrawableIds.onb2_ic_growth));
            this.metricGrowth.setTitle(getRoot().getResources().getString(StringIds.onb2_growth));
            this.metricGrowth.setSubtitle(getRoot().getResources().getString(StringIds.onb2_growth_percent));
            this.metricRevenue.setIcon(DrawableResources.getDrawable(getRoot().getContext(), DrawableIds.onb2_ic_revenue));
            this.metricRevenue.setTitle(getRoot().getResources().getString(StringIds.onb2_revenue));
            this.metricRevenue.setSubtitle(getRoot().getResources().getString(StringIds.onb2_dolar));
            this.metricStreams.setIcon(DrawableResources.getDrawable(getRoot().getContext(), DrawableIds.onb2_ic_streams));
            this.metricStreams.setTitle(getRoot().getResources().getString(StringIds.onb2_streams));
            this.metricStreams.setSubtitle(getRoot().getResources().getString(StringIds.onb2_k));
        }
        // Runs each child's pending bindings after its values were set above, so the item views
        // show them in the same pass.
        executeBindingsOn(this.metricRevenue);
        executeBindingsOn(this.metricStreams);
        executeBindingsOn(this.metricGrowth);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked too, so a child invalidated on its own still reports this binding
        // as pending.
        if (this.metricRevenue.hasPendingBindings()) {
            return true;
        }
        if (this.metricStreams.hasPendingBindings()) {
            return true;
        }
        if (this.metricGrowth.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bits 0 to 2 are reserved for the three local fields, so the full refresh uses bit 3,
            // 0x8.
            mDirtyFlags = 0x8L;
        }
        // Children are invalidated before requestRebind so that the following pass executes them
        // as well.
        this.metricRevenue.invalidateAll();
        this.metricStreams.invalidateAll();
        this.metricGrowth.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable id is reported as set and nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public OnboardingMetricsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots: root, container, three included items and nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    private OnboardingMetricsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the include slots: metricGrowth comes from slot 4, metricRevenue from 2 and
        // metricStreams from 3. The 3 is the number of observed local fields.
        super(bindingComponent, root, 3, (Guideline) bindings[6], (Guideline) bindings[5], (Guideline) bindings[13], (Guideline) bindings[12], (Guideline) bindings[11], (ImageView) bindings[9], (ConstraintLayout) bindings[8], (OnboardingMetricItemBinding) bindings[4], (OnboardingMetricItemBinding) bindings[2], (OnboardingMetricItemBinding) bindings[3], (LinearLayout) bindings[1], (LinearLayout) bindings[7], (PlayerView) bindings[10]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root is held in rootLayout, so its lookup tag is cleared.
        this.rootLayout.setTag(null);
        // Marks each item binding as contained, so its rebind requests go through this binding.
        setContainedBinding(this.metricGrowth);
        setContainedBinding(this.metricRevenue);
        setContainedBinding(this.metricStreams);
        // The container was found by its tag rather than a mapped id, so that tag is cleared too.
        this.metricsContainer.setTag(null);
        setRootTag(root);
        // Sets 0x8 and invalidates the children so the first pass fills all three items.
        invalidateAll();
    }
}
