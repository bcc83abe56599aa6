/*
 * Onboarding page built on the animated base fragment that adds three metric rows. Its overrides
 * return the raw video with its fallback drawable and the binding's image and player views.
 * onViewCreated fills the metric rows once the base setup has returned.
 */
package com.zenmevia.aimusic.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.media3.ui.PlayerView
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.databinding.FragmentOnboardingReachBinding

class ReachOnboardingFragment :
    BaseAnimatedOnboardingFragment<FragmentOnboardingReachBinding>(R.layout.fragment_onboarding_reach, 1) {

    companion object

    private val animationConfig = PageProperties(
        videoRaw = R.raw.onb2,
        fallbackImage = R.drawable.onb2_video_placeholder
    )

    /**
     * Sets the value and label text of one included metric row; rowId must exist in the layout,
     * and that row must contain metricValue and metricLabel TextViews.
     */
    private fun bindMetric(
        rowId: Int,
        @StringRes valueRes: Int,
        @StringRes labelRes: Int
    ) {
        val row = binding.root.findViewById<View>(rowId)
        row.findViewById<TextView>(R.id.metricValue).setText(valueRes)
        row.findViewById<TextView>(R.id.metricLabel).setText(labelRes)
    }

    override fun getPageConfig(): PageProperties = animationConfig

    override fun getImageView(): ImageView = binding.ivPlaceholder

    override fun getPlayerView(): PlayerView = binding.videoView

    /**
     * Binds the revenue, streams and growth rows in that order, after super.onViewCreated has
     * returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMetric(
            R.id.metric_revenue,
            R.string.onboarding_metric_revenue_value,
            R.string.onboarding_metric_revenue_label
        )
        bindMetric(
            R.id.metric_streams,
            R.string.onboarding_metric_streams_value,
            R.string.onboarding_metric_streams_label
        )
        bindMetric(
            R.id.metric_growth,
            R.string.onboarding_metric_growth_value,
            R.string.onboarding_metric_growth_label
        )
    }
}
