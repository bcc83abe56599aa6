/*
 * Inflates the onboarding layout and keeps its root and its three child views in fields, so
 * callers reach them without further lookups. The private constructor means instances only come
 * from inflate or bind.
 */
package onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.zenmevia.aimusic.R;

/**
 * View binding of the onboarding library's layout onboarding.xml.
 */
public final class OnboardingBinding {
    private final FrameLayout rootView;
    public final FrameLayout onboardingBg;
    public final FrameLayout onboardingFg;
    public final ViewPager2 pager;

    private OnboardingBinding(FrameLayout rootView, FrameLayout onboardingBg, FrameLayout onboardingFg, ViewPager2 pager) {
        this.rootView = rootView;
        this.onboardingBg = onboardingBg;
        this.onboardingFg = onboardingFg;
        this.pager = pager;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static OnboardingBinding inflate(LayoutInflater inflater) {
        // The null parent with attachToRoot false leaves the root detached, so the caller must add
        // it itself, as the onboarding activity does with setContentView.
        return bind(inflater.inflate(R.layout.onboarding, null, false));
    }

    /**
     * The root must be a FrameLayout or the cast throws. A child id absent from the view leaves
     * its field null.
     */
    public static OnboardingBinding bind(View view) {
        return new OnboardingBinding((FrameLayout) view, view.findViewById(R.id.onboardingBg),
                view.findViewById(R.id.onboardingFg), view.findViewById(R.id.pager));
    }
}
