// Stand-in for the in-house SDK's in-app prompts (prompt.PromptManager): no prompt is configured for any screen.
package prompt

import android.app.Activity
import android.content.Context

object PromptManager {
    fun shouldShow(context: Context, screen: String): Boolean = false

    fun show(activity: Activity, onDismiss: () -> Unit) {
        onDismiss()
    }
}
