/*
 * Holds shared composable lambdas for the settings screen: the title text, the back icon, the
 * spacing between lazy list items, and a lambda that renders SettingsScreen. Because each is a val
 * of an object, it is created once and the same instance is passed on every use.
 */
package settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme

object SettingsScreenComposables {
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.tab_settings),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
    }

    val backIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The receiver is LazyItemScope, so this lambda fits as item content in a LazyColumn or
     * LazyRow, where it adds 20dp of height.
     */
    val itemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }

    val topBarLambda: @Composable () -> Unit = {
        SettingsScreen()
    }
}
