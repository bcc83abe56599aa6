/*
 * Launches MainActivity under Robolectric, checks that the six tab titles, the Settings icon and
 * the Lyrics page are on screen, then taps the Hum tab and waits for its content.
 */
package com.zenmevia.aimusic

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun mainScreenShowsTabsAndOpensTheHumTab() {
        for (title in listOf("Create", "Hum", "AI cover", "Video", "AI studio", "Library")) {
            compose.onNodeWithText(title).assertIsDisplayed()
        }
        compose.onNodeWithContentDescription("Settings").assertIsDisplayed()
        // The start destination is the Create tab with its describe, lyrics and image pages.
        compose.onNodeWithText("Lyrics").assertIsDisplayed()

        compose.onNodeWithText("Hum").performClick()

        // Polls for up to 10 s; fetchSemanticsNodes returns an empty list instead of failing while
        // the Hum tab's text is not yet composed.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Hum your idea description").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Hum").assertIsDisplayed()
    }
}
