/*
 * Decides whether premium features are unlocked by asking RemoteFlags for the ad-free flag and for
 * per-plan premium keys. canAccess widens hasAnyAccess with one specific plan's key.
 */
package app.util

import android.content.Context

import app.config.RemoteFlags
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan

object AccessChecker {

    /**
     * Default values of the feature flags.
     */
    fun getDefaultFlags(): HashMap<String, Boolean> {
        return hashMapOf(
            "onboarding_enabled" to true,
            "help_us_grow_enabled" to true
        )
    }

    fun isTokenButtonEnabled(context: Context): Boolean {
        return RemoteFlags.getInstance(context).isPremium("token_button")
    }
    fun hasAnyAccess(context: Context): Boolean {
        val flags = RemoteFlags.getInstance(context)
        // These five plans are excluded, so only the other TokenPlan entries grant blanket access.
        // For example, premium on TRIM_SONG alone does not make hasAnyAccess true.
        val accessList = TokenPlan.entries.filterNot {
            it.name == "TOKEN_PACKS"
                    || it.name == "TRIM_SONG"
                    || it.name == "LYRIC_GENERATOR"
                    || it.name == "CONVERT_FORMAT"
                    || it.name == "ADJUST_SPEED"
        }
        return flags.isAdsDisabled() || (accessList.isNotEmpty() && accessList.any { flags.isPremium(it.key) })

    }

    fun canAccess(context: Context, accessLevel: TokenPlan): Boolean {
        val flags = RemoteFlags.getInstance(context)
        return hasAnyAccess(context) || flags.isPremium(accessLevel.key)
    }
}
