/*
 * Keeps composable lambdas for the settings UI as fields of one object, so each is created once
 * and the same instance is passed on every recomposition. The icon and the title both read their
 * colour from onSurface of the current MaterialTheme.
 */
package app.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringIds
import com.zenmevia.aimusic.R

internal object ComposableSingletons {
    /**
     * Receiver is LazyItemScope, so it fits as the content of a lazy list item and adds 20 dp of
     * vertical space there.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(20.dp)) }

    /**
     * Draws SettingsScreen with no arguments.
     */
    val faqItemLambda: @Composable () -> Unit = {
        SettingsScreen()
    }
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.tab_settings),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
