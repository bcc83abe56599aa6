/*
 * Builds a styled copy of a string resource, coloring each range its annotation spans mark with
 * key color and the requested value, and puts the result into a TextView of the fragment's view.
 */
package com.zenmevia.aimusic.onboarding

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenmevia.aimusic.R

/**
 * Applies colored spans from resource string annotations (annotation key="color")
 * and sets the result on the view with [viewId].
 */
fun Fragment.applyColorAnnotations(
    viewId: Int,
    @StringRes textRes: Int,
    annotationValue: String = "onboarding_green",
    @ColorRes colorRes: Int = R.color.onboarding_green
) {
    val cs = getText(textRes)
    // The copy keeps the original annotations, so span offsets read from cs line up with ss.
    val ss = SpannableString(cs)
    val color = ContextCompat.getColor(requireContext(), colorRes)
    if (cs is Spanned) {
        val spans = cs.getSpans(0, cs.length, Annotation::class.java)
        if (spans != null) {
            for (ann in spans) {
                if (ann.key == "color" && ann.value == annotationValue) {
                    ss.setSpan(
                        ForegroundColorSpan(color),
                        cs.getSpanStart(ann),
                        cs.getSpanEnd(ann),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
    // Must run after the fragment has a view, since requireView throws otherwise, and viewId must
    // name a TextView.
    requireView().findViewById<TextView>(viewId).text = ss
}
