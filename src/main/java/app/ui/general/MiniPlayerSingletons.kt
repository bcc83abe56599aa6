/*
 * Holds two shared composable lambdas: a mini-player banner whose load callback does nothing, and
 * a close icon tinted with the theme's onSurface color.
 */
package app.ui.general

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.gallador.main.DrawableIds

/**
 * As a Kotlin object, its properties are initialized on first access, so every caller gets the
 * same lambda references and Compose can treat those parameters as unchanged between
 * recompositions.
 */
object MiniPlayerSingletons {
    
    // Stable lambda instance, created once
    val placeholderLambda: @Composable () -> Unit = {
        MiniPlayerBanner(
            onBannerIsLoaded = { }
        )
    }
    
    // Stable lambda instance, created once
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.ic_close),
            contentDescription = "Close",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
