/*
 * Holds typed references to thirteen views of a layout: a media3 PlayerView, four ImageViews, five
 * LinearLayouts, a FrameLayout and two Guidelines. A subclass finds each one in the inflated tree
 * and passes it to the protected constructor, which stores it once in a public final field. No
 * variables are declared, so the class serves only as typed view access and holds no binding
 * logic.
 */
package app.ui.onboarding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

public abstract class StepsBinding extends ViewDataBinding {
    public final Guideline guideBottom;

    public final Guideline guideTop;

    public final ImageView ivEarn;

    public final ImageView ivPlaceholder;

    public final ImageView ivStepCreate;

    public final ImageView ivStepRelease;

    public final LinearLayout layStepCreate;

    public final LinearLayout layStepEarn;

    public final LinearLayout layStepRelease;

    public final FrameLayout mediaFrame;

    public final LinearLayout stepsCard;

    public final LinearLayout titleGroup;

    public final PlayerView videoView;

    /**
     * The view arguments must already be cast and arrive in this order; the four ImageViews and
     * the five LinearLayouts can each be swapped among themselves without a compile error and
     * would then point fields at the wrong views. The subclass passes 0 for _localFieldCount.
     */
    protected StepsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Guideline guideBottom, Guideline guideTop, ImageView ivEarn,
        ImageView ivPlaceholder, ImageView ivStepCreate, ImageView ivStepRelease,
        LinearLayout layStepCreate, LinearLayout layStepEarn, LinearLayout layStepRelease,
        FrameLayout mediaFrame, LinearLayout stepsCard, LinearLayout titleGroup,
        PlayerView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideBottom = guideBottom;
        this.guideTop = guideTop;
        this.ivEarn = ivEarn;
        this.ivPlaceholder = ivPlaceholder;
        this.ivStepCreate = ivStepCreate;
        this.ivStepRelease = ivStepRelease;
        this.layStepCreate = layStepCreate;
        this.layStepEarn = layStepEarn;
        this.layStepRelease = layStepRelease;
        this.mediaFrame = mediaFrame;
        this.stepsCard = stepsCard;
        this.titleGroup = titleGroup;
        this.videoView = videoView;
    }
}
