/*
 * Robolectric run that starts the app from its launcher intent twice. Each time it follows the
 * chain of started activities and taps through the onboarding, then prints the final screen's
 * texts and saves a PNG of it. The clock moves only through settle(), which advances the paused
 * main looper in 100 ms steps. screenTexts reads both classic views and Compose semantics.
 */
package com.zenmevia.aimusic.start

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/** Starts the launcher activity the manifest names, follows the activities it starts, then prints and draws the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchScreen {
    @Test
    fun launch() {
        // Frames run only as settle() moves the clock: with vsync moving it, the screens' endless
        // animations would keep the looper's idle from ever ending.
        ShadowChoreographer.setPaused(true)
        // The first start passes through the onboarding; the second, like any later one, goes to the main screen.
        var activity = start()
        println("first start ended on: ${activity.javaClass.name}, texts: ${screenTexts(activity.window.decorView)}")
        activity = start()
        println("activity: ${activity.javaClass.name}")
        println("screen text: ${screenTexts(activity.window.decorView)}")
        // The path comes from the screen.out system property; otherwise it is target/screen.png
        // under the working directory.
        val out = File(System.getProperty("screen.out", "target/screen.png")).absoluteFile
        val root = activity.window.decorView
        // At xhdpi, two pixels per dp, a 360 × 640 dp screen gives a bitmap of up to 720 × 1280
        // px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Native graphics mode lets the Canvas draw real pixels.
        root.draw(Canvas(bitmap))
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out")
    }

    private fun start(): Activity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity
        var hops = 0
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() creates, starts and resumes the activity and makes it visible before the
            // clock is settled.
            activity = Robolectric.buildActivity(type, intent).setup().get()
            settle(Duration.ofSeconds(4))
            // A first start shows the onboarding: tap Continue through its pages as a user would.
            var taps = 0
            // taps++ < 10 allows at most ten taps; the loop also stops once the activity has
            // started another one.
            while (shadowOf(activity).peekNextStartedActivity() == null && taps++ < 10) {
                // A screen with no Continue button ends the tapping.
                val button = activity.findViewById<View>(com.zenmevia.aimusic.R.id.btnContinue) ?: break
                button.performClick()
                settle(Duration.ofSeconds(1))
            }
            // nextStartedActivity consumes the intent; null means this activity started nothing
            // and is the one returned.
            intent = shadowOf(activity).nextStartedActivity ?: break
            // When the fifth activity starts another, hops reaches 5 and the loop stops, so at
            // most five activities are built per start.
            if (++hops > 4) break
        }
        return activity
    }

    private fun settle(time: Duration) {
        // The budget is wall-clock time. Each pass advances the looper 100 ms and sleeps 20 ms, so
        // a 4 s settle moves the app's clock well past 4 s.
        val end = System.nanoTime() + time.toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun screenTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // The Compose check comes before ViewGroup because the Compose host is itself a ViewGroup,
        // and its nodes are not child views.
        view is ViewRootForTest -> buildList { collect(view.semanticsOwner.unmergedRootSemanticsNode, this) }
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode, into: MutableList<String>) {
        // Depth-first: texts are added as they are, content descriptions inside square brackets.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { into += "[$it]" }
        node.children.forEach { collect(it, into) }
    }
}
