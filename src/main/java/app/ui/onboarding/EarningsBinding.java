/*
 * Holds typed references to fourteen views of a layout, among them a media3 PlayerView, an
 * ImageView, two FrameLayouts and six Guidelines. A subclass finds each view in the inflated
 * hierarchy and hands it to the protected constructor, which stores it once in a public final
 * field. No layout variables are declared, so the binding gives view access only and nothing here
 * changes after construction.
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

public abstract class EarningsBinding extends ViewDataBinding {
    public final LinearLayout benefitsCard;

    public final Guideline guideBottom;

    public final Guideline guideTop;

    public final Guideline guideVideoTextBottom;

    public final Guideline guideVideoTextEnd;

    public final Guideline guideVideoTextStart;

    public final Guideline guideVideoTextTop;

    public final ImageView ivPlaceholder;

    public final ConstraintLayout mediaFrame;

    public final FrameLayout revenueCard;

    public final FrameLayout revenueTextGroup;

    public final LinearLayout titleGroup;

    public final TextView tvEarningsTitle;

    public final PlayerView videoView;

    /**
     * Views arrive already cast and in this exact order; swapping two of the same type, such as
     * two of the Guidelines, would compile but point a field at the wrong view. _localFieldCount
     * is 0 from the subclass.
     */
    protected EarningsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout benefitsCard, Guideline guideBottom,
        Guideline guideTop, Guideline guideVideoTextBottom,
        Guideline guideVideoTextEnd, Guideline guideVideoTextStart,
        Guideline guideVideoTextTop, ImageView ivPlaceholder,
        ConstraintLayout mediaFrame, FrameLayout revenueCard, FrameLayout revenueTextGroup,
        LinearLayout titleGroup, TextView tvEarningsTitle, PlayerView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.benefitsCard = benefitsCard;
        this.guideBottom = guideBottom;
        this.guideTop = guideTop;
        this.guideVideoTextBottom = guideVideoTextBottom;
        this.guideVideoTextEnd = guideVideoTextEnd;
        this.guideVideoTextStart = guideVideoTextStart;
        this.guideVideoTextTop = guideVideoTextTop;
        this.ivPlaceholder = ivPlaceholder;
        this.mediaFrame = mediaFrame;
        this.revenueCard = revenueCard;
        this.revenueTextGroup = revenueTextGroup;
        this.titleGroup = titleGroup;
        this.tvEarningsTitle = tvEarningsTitle;
        this.videoView = videoView;
    }
}
