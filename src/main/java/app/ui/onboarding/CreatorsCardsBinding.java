/*
 * Holds typed references to the eleven views of a layout, so callers reach them without view
 * lookups. A subclass resolves each view from the inflated tree and passes it to the protected
 * constructor, which stores it once in a public final field. The class declares no layout
 * variables, so it offers view access only.
 */
package app.ui.onboarding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class CreatorsCardsBinding extends ViewDataBinding {
    public final LinearLayout cardCenter;

    public final LinearLayout cardLeft;

    public final LinearLayout cardRight;

    public final ConstraintLayout creatorCountCard;

    public final LinearLayout creatorStoryCard;

    public final Guideline guideBottom;

    public final Guideline guideTop;

    public final Guideline guideTxtRoyalty;

    public final LinearLayout titleGroup;

    public final TextView tvCreatorsTitle;

    public final TextView txtMillion;

    /**
     * _localFieldCount tells ViewDataBinding how many observed local fields exist; the subclass
     * passes 0. Views arrive already cast, and two of the same type swapped in the argument list
     * would still compile but bind the wrong view.
     */
    protected CreatorsCardsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout cardCenter, LinearLayout cardLeft,
        LinearLayout cardRight, ConstraintLayout creatorCountCard,
        LinearLayout creatorStoryCard, Guideline guideBottom, Guideline guideTop,
        Guideline guideTxtRoyalty, LinearLayout titleGroup, TextView tvCreatorsTitle,
        TextView txtMillion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardCenter = cardCenter;
        this.cardLeft = cardLeft;
        this.cardRight = cardRight;
        this.creatorCountCard = creatorCountCard;
        this.creatorStoryCard = creatorStoryCard;
        this.guideBottom = guideBottom;
        this.guideTop = guideTop;
        this.guideTxtRoyalty = guideTxtRoyalty;
        this.titleGroup = titleGroup;
        this.tvCreatorsTitle = tvCreatorsTitle;
        this.txtMillion = txtMillion;
    }
}
