/*
 * Binds the onboarding layout: inflate builds it with no parent and passes the root to bind, which
 * casts it to FrameLayout and looks up the Continue card by btnContinue, keeping both in final
 * fields; callers attach getRoot() themselves.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.zenmevia.aimusic.R;

/**
 * View binding of activity_onboarding.xml (the Continue button over the pages).
 */
public final class ActivityOnboardingBinding {
    private final FrameLayout rootView;
    public final CardView btnContinue;

    private ActivityOnboardingBinding(FrameLayout rootView, CardView btnContinue) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_onboarding, null, false));
    }

    public static ActivityOnboardingBinding bind(View view) {
        return new ActivityOnboardingBinding((FrameLayout) view, view.findViewById(R.id.btnContinue));
    }
}
