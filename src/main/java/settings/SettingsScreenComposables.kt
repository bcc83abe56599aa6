package settings

import androidx.compose.foundation.layout.r_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds
import c0.c_2
import v0.h0_2

object SettingsScreenComposables {
    /**
     * The title and back icon use the same colour call, so they stay matched.
     */
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.tab_settings),
            color = h0_2.a.a(h0_2.b).r(),
            style = h0_2.a.c(h0_2.b).e()
        )
    }

    /**
     * This is the only icon in these files with a content description. It is a fixed string, not a
     * resource.
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            tint = h0_2.a.a(h0_2.b).r()
        )
    }

    val itemSpacerLambda: @Composable c_2.() -> Unit = {
        b0.h0_2.a(r_2.i(Modifier, 20.dp))
    }

    /**
     * Despite the name, this renders the whole SettingsScreen.
     */
    val topBarLambda: @Composable () -> Unit = {
        SettingsScreen()
    }
}
