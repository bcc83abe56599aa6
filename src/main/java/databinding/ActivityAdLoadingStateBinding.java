/*
 * Binds the ad loading-state screen's layout. inflate builds the view tree and wraps its root and
 * its log text view, which callers then read through getRoot and logText.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zenmevia.aimusic.R;

/**
 * View binding of activity_ad_loading_state.xml, the ad library's loading-log screen
 * (com.github.lanvotor.loading_state_logs.AdLoadingStateActivity): the root and its log text.
 */
public final class ActivityAdLoadingStateBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView logText;

    private ActivityAdLoadingStateBinding(FrameLayout rootView, TextView logText) {
        this.rootView = rootView;
        this.logText = logText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityAdLoadingStateBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the new tree detached, so the caller has to
        // attach getRoot itself. The cast below needs the layout's root to be a FrameLayout.
        View root = inflater.inflate(R.layout.activity_ad_loading_state, null, false);
        return new ActivityAdLoadingStateBinding((FrameLayout) root, root.findViewById(R.id.logText));
    }
}
