/*
 * Holds three composable lambdas as single shared instances, built once when the object is first
 * used, so callers reuse the same lambda objects. Two supply a title and a back icon. The third
 * draws PerformanceScreen with zero padding and callbacks that do nothing.
 */
package performance

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import androidx.compose.ui.unit.Dp

import androidx.compose.runtime.internal.composableLambdaInstance

import app.music.prompt.Genre
import app.music.prompt.Mood

import com.zenmevia.aimusic.R
import app.resources.StringIds

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal object ComposableSingletons {
    /**
     * Text color and style come from the current MaterialTheme, so the title follows theme
     * changes.
     */
    val titleLambda = composableLambdaInstance(-538243368, false) @Composable {
        Text(
            stringResource(StringIds.define_your_performance),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
    }

    val backIconLambda = composableLambdaInstance(163827063, false) @Composable {
        Icon(painterResource(R.drawable.ic_back), contentDescription = "Back", tint = MaterialTheme.colorScheme.onSurface)
    }

    private val sheetLambda = composableLambdaInstance(107036674, false) @Composable {
        // Both callbacks are empty, so back presses and any chosen mood, genre or performance are
        // ignored here.
        PerformanceScreen(PaddingValues(Dp(0f)), {}, { mood: Mood, genre: Genre, performance: PerformanceSelection ->
        })
    }
}
