/*
 * Binds the same layout and types as OnboardingMetricsBindingImpl: three copies of an included
 * item layout inside the container at slot 1, each filled with an icon, title and subtitle from
 * resources. The constructor registers the items as contained and invalidates, which sets bit 0x8
 * and schedules a rebind. executeBindings snapshots and clears the flags, sets the resource values
 * only when 0x8 is present, then executes each child. Here onFieldChange also records changes to
 * local fields 0 to 2 as their own dirty bits and asks for a rebind, while setVariable accepts no
 * variable.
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

public class OnboardingMetricsV2BindingImpl extends OnboardingMetricsBinding {
    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Three includes of the item layout go under slot 1 at slots 2, 3 and 4, which become
        // metricRevenue, metricStreams and metricGrowth through the constructor casts.
        INCLUDES = new IncludedLayouts(14);
        INCLUDES.setIncludes(1, new String[]{"item_onboarding_metric", "item_onboarding_metric", "item_onboarding_metric"}, new int[]{2, 3, 4}, new int[]{LayoutRes.item_onboarding_metric, LayoutRes.item_onboarding_metric, LayoutRes.item_onboarding_metric});
        // Plain view ids take slots 5 to 13, following the root, the container and the includes.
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
     * Starts fully set so the first executeBindings takes the resource branch.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        // The flags are read and reset together under the lock; work is done outside it, so a bit
        // set during the pass survives for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x8 comes only from invalidateAll or the starting value. A field change sets a lower
        // bit: with localFieldId 1 the flags become 0x2, 0x2 & 0x8 is 0, so the setters are
        // skipped and only the children below are executed.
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
        // Order is revenue, streams, growth, matching include slots 2, 3 and 4.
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
        // A pending child counts as pending for this binding as well.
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
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, since nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 2 each get their own bit; for example id 2 ORs in 1 << 2, which is
        // 0x4. Returning true makes the base class request a rebind, while any other id returns
        // false and changes nothing.
        switch (localFieldId) {
            case 0:
            case 1:
            case 2:
                synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 3 marks the full refresh, kept apart from the field bits 0 to 2.
            mDirtyFlags = 0x8L;
        }
        // Children are invalidated first so the scheduled pass runs their bindings too.
        this.metricRevenue.invalidateAll();
        this.metricStreams.invalidateAll();
        this.metricGrowth.invalidateAll();
        requestRebind();
    }

    public OnboardingMetricsV2BindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots: root, container, three includes and nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    private OnboardingMetricsV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // metricGrowth is taken from slot 4, metricRevenue from 2 and metricStreams from 3; 3 is
        // the local field count that onFieldChange ids 0 to 2 refer to.
        super(bindingComponent, root, 3, (Guideline) bindings[6], (Guideline) bindings[5], (Guideline) bindings[13], (Guideline) bindings[12], (Guideline) bindings[11], (ImageView) bindings[9], (ConstraintLayout) bindings[8], (OnboardingMetricItemBinding) bindings[4], (OnboardingMetricItemBinding) bindings[2], (OnboardingMetricItemBinding) bindings[3], (LinearLayout) bindings[1], (LinearLayout) bindings[7], (PlayerView) bindings[10]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root is kept in rootLayout, so the tag used to find it is cleared.
        this.rootLayout.setTag(null);
        // Registers each item as contained so its rebind requests go through this binding.
        setContainedBinding(this.metricGrowth);
        setContainedBinding(this.metricRevenue);
        setContainedBinding(this.metricStreams);
        // The container was located by its tag, which is now cleared.
        this.metricsContainer.setTag(null);
        setRootTag(root);
        // Sets 0x8, invalidates the items and schedules the first pass.
        invalidateAll();
    }
}
