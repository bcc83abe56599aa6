package sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Called first inside the AI-cover bottom sheets (ralnerix/components/Dialogs.kt): the sheet's own
 * dialog window hides the navigation bar and keeps the status bar, bars coming back for a moment
 * on a swipe. The same set-up as ui.paywall.screens.HideSystemBarEffects (TokenInfoScreen.kt, not
 * in the build).
 */
@Composable
fun BottomSheetSetup() {
    val view = LocalView.current
    SideEffect {
        val window = (view.parent as? DialogWindowProvider)?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).apply {
            hide(WindowInsetsCompat.Type.systemBars())
            show(WindowInsetsCompat.Type.statusBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }
}
