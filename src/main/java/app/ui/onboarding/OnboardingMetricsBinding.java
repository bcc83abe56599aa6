/*
 * Holds typed references to a layout's views plus three bindings of included item layouts.
 * OnboardingMetricsBindingImpl and OnboardingMetricsV2BindingImpl both extend it and fill every
 * field through the protected constructor. The three metric fields are bindings, not views, so
 * callers set their icon, title and subtitle through those bindings' setters rather than touching
 * the TextViews here.
 */
package app.ui.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

public abstract class OnboardingMetricsBinding extends ViewDataBinding {
    public final Guideline guideBottom;

    public final Guideline guideTop;

    public final Guideline guideVideoTextEnd;

    public final Guideline guideVideoTextStart;

    public final Guideline guideVideoTextTop;

    public final ImageView ivPlaceholder;

    public final ConstraintLayout mediaFrame;

    /**
     * Unlike the view fields, these three are child bindings whose pending work the subclasses run
     * through executeBindingsOn.
     */
    public final OnboardingMetricItemBinding metricGrowth;

    public final OnboardingMetricItemBinding metricRevenue;

    public final OnboardingMetricItemBinding metricStreams;

    public final LinearLayout metricsContainer;

    public final LinearLayout titleGroup;

    public final PlayerView videoView;

    /**
     * Arguments must already be cast and ordered; both subclasses pass 3 as _localFieldCount, one
     * per metric item binding.
     */
    protected OnboardingMetricsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Guideline guideBottom, Guideline guideTop,
        Guideline guideVideoTextEnd, Guideline guideVideoTextStart,
        Guideline guideVideoTextTop, ImageView ivPlaceholder,
        ConstraintLayout mediaFrame, OnboardingMetricItemBinding metricGrowth,
        OnboardingMetricItemBinding metricRevenue, OnboardingMetricItemBinding metricStreams,
        LinearLayout metricsContainer, LinearLayout titleGroup, PlayerView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideBottom = guideBottom;
        this.guideTop = guideTop;
        this.guideVideoTextEnd = guideVideoTextEnd;
        this.guideVideoTextStart = guideVideoTextStart;
        this.guideVideoTextTop = guideVideoTextTop;
        this.ivPlaceholder = ivPlaceholder;
        this.mediaFrame = mediaFrame;
        this.metricGrowth = metricGrowth;
        this.metricRevenue = metricRevenue;
        this.metricStreams = metricStreams;
        this.metricsContainer = metricsContainer;
        this.titleGroup = titleGroup;
        this.videoView = videoView;
    }
}
