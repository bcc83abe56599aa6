package app.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's theme around a full-size Surface. The palette in AppColors is a dark one, so dark is the
 * default; the light branch keeps Material's own light colours.
 */
@Composable
fun AppSurface(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = AppColors.gold,
            onPrimary = AppColors.primary,
            background = AppColors.primary,
            onBackground = AppColors.canvas,
            surface = AppColors.teal,
            onSurface = AppColors.canvas,
            surfaceVariant = AppColors.ivory,
            onSurfaceVariant = AppColors.mutedText,
            outline = AppColors.outline,
            error = AppColors.highlight
        )
    } else {
        lightColorScheme()
    }
    MaterialTheme(colorScheme = colorScheme, typography = AppTypography.typography) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = content)
    }
}
