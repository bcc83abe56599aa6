package performance

import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.Composable

import f3.h_2

import g1.i_2

import prompt.Genre
import prompt.Mood

import com.zenmevia.aimusic.R
import app.resources.StringIds

import v0.f0_2
import v0.h0_2
import v0.h2_2

/**
 * Kotlin builds each lambda once, on first access to this object, and every later use shares that
 * same instance.
 */
internal object ComposableSingletons {
    val titleLambda = i_2.c(-538243368, false) @Composable {
        h2_2.b(
            o2.f_2.a(StringIds.define_your_performance),
            color = h0_2.a.r(),
            style = h0_2.c.e()
        )
    }

    /**
     * The tint uses the same colour call as the title, so the icon and title text stay matched.
     */
    val backIconLambda = i_2.c(163827063, false) @Composable {
        f0_2.a(o2.c_2.c(R.drawable.ic_back), contentDescription = "Back", tint = h0_2.a.r())
    }

    private val sheetLambda = i_2.c(107036674, false) @Composable {
        PerformanceScreen(o_2.a(h_2.g(0f)), {}, { mood: Mood, genre: Genre, performance: Performance ->
        })
    }
}
