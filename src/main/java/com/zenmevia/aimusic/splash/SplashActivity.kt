/*
 * Shows a themed splash screen whose progress bar follows the scaffold's progress callback, then
 * lets the scaffold choose the next activity from onboarding state. The BaseActivity overrides
 * supply token pack ids, tracked feature keys and onboarding status, and NavigationHost reuses two
 * of them as scaffold placements and as the navigation test.
 */
package com.zenmevia.aimusic.splash

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import base.BaseActivity
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.onboarding.OnboardingActivity
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import app.splash.SplashScaffold
import app.splash.SplashContent
import storage.OnboardingStore
import app.ui.theme.AppSurface

class SplashActivity : BaseActivity() {

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContent {
            ThemedSplash()
        }
    }

    /**
     * Keys of the featured plans, in the order featuredPlans yields them.
     */
    override fun getTokenPackIds(): List<String> = TokenPlan.featuredPlans.map {
        it.key
    }.toList()

    override fun getTrackedFeatures(): List<String> = listOf(
        "token",
        "token-pack",
        "trim_song",
        "lyric_generator",
        "convert_format",
        "adjust_speed"
    )

    override fun isOnboardingCompleted(): Boolean = OnboardingStore.get(this).isCompleted()

    @Composable
    private fun ThemedSplash() {
        AppSurface {
            NavigationHost()
        }
    }

    @Composable
    private fun NavigationHost() {
        // remember keeps the state across recompositions, so progress does not fall back to 0 each
        // time SplashContent redraws.
        val progress = remember { mutableFloatStateOf(0f) }
        // onNavigate returns a class instead of starting it: MainActivity if onboarding is
        // completed, otherwise OnboardingActivity, read when the scaffold calls it.
        SplashScaffold(
            onAdsResult = null,
            onDone = null,
            onNavigate = { if (isOnboardingCompleted()) MainActivity::class.java else OnboardingActivity::class.java },
            onProgress = { progress.floatValue = it },
            placements = getTokenPackIds(),
            content = {
                SplashContent(progress = progress.floatValue)
            }
        )
    }
}
