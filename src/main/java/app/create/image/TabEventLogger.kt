/*
 * Turns each page index from the settled-page flow into a screen-view analytics event named for
 * the describe, lyrics or image page.
 */
package app.create.image

import app.music.prompt.PromptType
import app.util.FirebaseAuthHelper
import kotlinx.coroutines.flow.FlowCollector

internal object TabEventLogger : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val page = value
        logTabEvent(page)
    }

    private fun TabEventLogger.logTabEvent(page: Int) {
        // An index matching none of the three pages logs nothing.
        when (page) {
            PromptType.DESCRIBE.index -> FirebaseAuthHelper.logScreenView("create_describe")
            PromptType.LYRICS.index -> FirebaseAuthHelper.logScreenView("create_lyrics")
            PromptType.IMAGE.index -> FirebaseAuthHelper.logScreenView("create_image")
        }
    }
}
