/*
 * Shows the settings screen and maps each row to an action: back pops the stack, premium opens the
 * paywall route tagged "settings", share, support, terms and privacy leave through intents, and
 * FAQ sets a local flag that draws a dialog on top.
 */
package app.settings

import android.content.Context
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.paywall.PaywallManager
import app.resources.StringIds
import app.util.IntentHelper
import com.zenmevia.aimusic.ui.navigation.PaywallRoute
import consent.ConsentManager
import core.ConsentResult
import settings.SettingsFaqDialog

/**
 * The SettingsRoute destination: wires the settings rows to the paywall, the FAQ sheet, sharing,
 * support mail, the legal links and the consent flow.
 */
@Composable
fun SettingsDestination(navController: NavHostController, paddingValues: PaddingValues, isPremium: Boolean) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    // Recomposes when the paywall profile changes; any non-null value marks a trial user.
    val trialExpiry by PaywallManager.getInstance(context).profileInfo.collectAsState()
    var showFaq by remember { mutableStateOf(false) }

    // The consent callback runs done only when the result is not FormShown, so when a form is
    // shown, done is not called from here.
    SettingsScreen(
        isPremium = isPremium,
        isTrialUser = trialExpiry != null,
        onBackClick = { navController.popBackStack() },
        onPremiumClick = { navController.navigate(PaywallRoute(tag = "settings")) },
        onShareClick = { shareApp(context) },
        onSupportClick = { IntentHelper.sendSupportEmail(context) },
        onTermsClick = { IntentHelper.openUrl(context, context.getString(StringIds.terms_and_conditions_link)) },
        onPrivacyClick = { IntentHelper.openUrl(context, context.getString(StringIds.privacy_policy_link)) },
        onFaqClick = { showFaq = true },
        invokeAfterConsent = { done ->
            ConsentManager.requestConsent(activity, true) { if (it !is ConsentResult.FormShown) done() }
        },
    )
    // Drawn after the screen, so it sits on top; onDismiss clears the flag, which removes the
    // dialog on the next recomposition.
    if (showFaq) {
        SettingsFaqDialog(paddingValues = paddingValues, onDismiss = { showFaq = false })
    }
}

/**
 * Builds the store link from the running package name, so it follows the build's application id.
 */
private fun shareApp(context: Context) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
    }
    context.startActivity(Intent.createChooser(intent, null))
}
