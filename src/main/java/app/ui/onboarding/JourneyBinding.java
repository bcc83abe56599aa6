/*
 * Holds typed references to ten views of a layout, including a media3 PlayerView, an ImageView and
 * three Guidelines. A subclass finds each view in the inflated tree and passes it to the protected
 * constructor, which stores it in a public final field that never changes. No variables are
 * declared, so the class only gives typed view access.
 */
package app.ui.onboarding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

public abstract class JourneyBinding extends ViewDataBinding {
    public final Guideline guideBottom;

    public final Guideline guideCenter;

    public final Guideline guideTop;

    public final ImageView ivPlaceholder;

    public final LinearLayout linearLayout;

    public final FrameLayout mediaFrame;

    public final ConstraintLayout metricsOverlay;

    public final LinearLayout titleGroup;

    public final TextView tvJourneyTitle;

    public final PlayerView videoView;

    /**
     * Views must already be cast and in this order; the three Guideline arguments come first after
     * the count and are easy to swap without a compile error.
     */
    protected JourneyBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Guideline guideBottom, Guideline guideCenter,
        Guideline guideTop, ImageView ivPlaceholder, LinearLayout linearLayout,
        FrameLayout mediaFrame, ConstraintLayout metricsOverlay, LinearLayout titleGroup,
        TextView tvJourneyTitle, PlayerView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideBottom = guideBottom;
        this.guideCenter = guideCenter;
        this.guideTop = guideTop;
        this.ivPlaceholder = ivPlaceholder;
        this.linearLayout = linearLayout;
        this.mediaFrame = mediaFrame;
        this.metricsOverlay = metricsOverlay;
        this.titleGroup = titleGroup;
        this.tvJourneyTitle = tvJourneyTitle;
        this.videoView = videoView;
    }
}
