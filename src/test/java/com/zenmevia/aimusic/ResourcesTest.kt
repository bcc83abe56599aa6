/*
 * Checks under Robolectric that StringIds carries the same ids as R and resolves to the expected
 * English texts, and that the Create tab icon loads as a bitmap.
 */
package com.zenmevia.aimusic

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.test.core.app.ApplicationProvider
import app.resources.StringIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun stringIdsReadTheValuesOfTheOneR() {
        assertEquals(R.string.tab_create, StringIds.tab_create)
        assertEquals("Create", context.getString(StringIds.tab_create))
        assertEquals("AI cover", context.getString(StringIds.tab_ai_cover))
    }

    @Test
    fun drawableTheTabsUseLoads() {
        val drawable = context.getDrawable(R.drawable.ic_tab_create) as BitmapDrawable
        assertTrue(drawable.bitmap.width > 0)
        // getPixel returns 0 for a fully transparent black pixel, so a non-zero center shows the
        // bitmap is not blank there; the cast above fails if the drawable is not a BitmapDrawable.
        assertTrue(drawable.bitmap.getPixel(drawable.bitmap.width / 2, drawable.bitmap.height / 2) != 0)
    }
}
