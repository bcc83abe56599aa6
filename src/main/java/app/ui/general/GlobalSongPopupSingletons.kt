/*
 * Holds RowScope text lambdas for button slots, plus a popup preview lambda. Each is a property of
 * an object, so one instance is reused wherever it is passed. Some labels are literal strings,
 * while others are resolved from StringIds during composition. The confirming labels use
 * labelLarge with onPrimary color, and the secondary ones use labelMedium. The private popup
 * lambda renders GlobalSongPopup with a music NoInternetResult and empty callbacks, so navigating
 * or dismissing does nothing.
 */
package app.ui.general

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenmevia.aimusic.messaging.BaseStoreManager
import app.music.repository.StoreResult
import app.resources.StringIds

// Composable lambdas shared by GlobalSongPopup, each created once
object GlobalSongPopupSingletons {

    /**
     * Composable for "Maybe later" button
     */
    val maybeLaterButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Maybe later",
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * The text is resolved through stringResource each time the lambda composes, so it follows the
     * current resource configuration. The style matches the other secondary-action labels.
     */
    val backButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.back),
            style = MaterialTheme.typography.labelMedium
        )
    }


    /**
     * Composable for "Later" button
     */
    val laterButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.later),
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * Composable for "See Result" button
     */
    val seeResultButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "See Result",
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Composable for "OK" text
     */
    val okTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "OK")
    }

    /**
     * Composable for "OK" button
     */
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.ok),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * GlobalSongPopup for a music no-internet result with no-op callbacks
     */
    private val popupContentLambda: @Composable () -> Unit = {
        GlobalSongPopup(
            storeResult = StoreResult.NoInternetResult(mediaType = BaseStoreManager.MediaType.MUSIC),
            onNavigateToResult = {},
            onNavigateToPaywall = {},
            onDismiss = {}
        )
    }
}
