/*
 * Stores composables for the trial purchase flow as lambdas in an object, so each is created once.
 * The private page lambda runs PageEffect with an empty callback, while the public description is
 * a LazyItemScope extension that renders centered, full-width onSurface text at the PaywallDimens
 * description size.
 */
package paywall

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import res.R

object PurchaseWithTrialComposables {
    private val SubscriptionActivationPage: @Composable () -> Unit = {
        PageEffect({})
    }

    val SubscriptionActivationPageDescription: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.token_ready_desc),
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = PaywallDimens.descriptionTextSize),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
