/*
 * Puts a draggable floating button on each resumed Activity's decor view, and a tap on it opens a
 * full-screen overlay panel that lists the events EventRecorder captured, under three tabs. Views
 * are found again by their string tags, so a screen holds at most one button and one panel, and
 * refreshes re-render into whatever panel the current Activity shows. The first resume registers a
 * listener with EventRecorder, and that listener re-renders the panel content on the main thread
 * after each record or clear. The selected tab lives in this object, so it survives closing and
 * reopening the panel and moving between Activities.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.math.abs

object EventInspectorUi : Application.ActivityLifecycleCallbacks {
    /**
     * These tags must stay distinct: injectButton and togglePanel check for an existing view by
     * BUTTON_TAG and PANEL_TAG, and the refresh paths find the tab bar and the content by TABS_TAG
     * and CONTENT_TAG.
     */
    private const val BUTTON_TAG = "event_inspector_button"
    private const val PANEL_TAG = "event_inspector_panel"
    private const val TABS_TAG = "event_inspector_panel-tabs"
    private const val CONTENT_TAG = "event_inspector_panel-content"

    /**
     * Set on the first resume so that refreshAction is added to EventRecorder only once; without
     * it, every resume would add another listener and each change would re-render several times.
     */
    private var panelRequested = false

    private val refreshAction: () -> Unit = { refreshPanel() }

    /**
     * Rebuilds only the content area, on the Activity that EventRecorder.screenTracker reports as
     * current. It returns quietly when there is no Activity, no FrameLayout decor or no open
     * panel, so a change with the panel closed costs nothing.
     */
    private fun refreshPanel() {
        val activity = EventRecorder.screenTracker.currentActivity ?: return
        val content = getDecorView(activity)?.findViewWithTag<LinearLayout>(CONTENT_TAG) ?: return
        renderContent(content)
    }

    /** Re-renders both the tab bar and the content of an open panel. */
    private fun refreshTabsAndContent() {
        val activity = EventRecorder.screenTracker.currentActivity ?: return
        val decor = getDecorView(activity) ?: return
        decor.findViewWithTag<LinearLayout>(TABS_TAG)?.let { renderTabs(it) }
        decor.findViewWithTag<LinearLayout>(CONTENT_TAG)?.let { renderContent(it) }
    }

    /** The tab currently shown for the inspector panel. Persists across refreshes. */
    private var selectedTab = InspectorTab.TIME

    /**
     * renderTabs iterates the entries, so the declaration order is the order of the tabs in the
     * bar.
     */
    private enum class InspectorTab(val label: String) {
        TIME("Time"),
        PAGE("Page"),
        INVALID("Invalid")
    }

    // ---------------- Panel rendering ----------------

    private fun renderContent(content: LinearLayout) {
        // Old rows are removed first because each render rebuilds the whole list.
        content.removeAllViews()
        val context = content.context
        when (selectedTab) {
            InspectorTab.PAGE -> renderEventsByPage(content, context)
            // The snapshot is reversed so that the newest event is shown at the top.
            InspectorTab.TIME -> renderEventList(content, context, EventRecorder.eventsSnapshot.asReversed(), showScreen = false)
            // Keeps only events with at least one violation, and passes showScreen so that each
            // row also shows where the event was logged.
            InspectorTab.INVALID ->
                renderEventList(
                    content,
                    context,
                    EventRecorder.eventsSnapshot.asReversed().filter { it.violations.isNotEmpty() },
                    showScreen = true
                )
        }
    }

    /** Page tab: events grouped by the screen they were logged on. */
    private fun renderEventsByPage(content: LinearLayout, context: Context) {
        // groupByName keys each list by the event's screen and walks the reversed snapshot. Groups
        // therefore appear in order of each screen's latest event: events A@Home, B@Cart, C@Home
        // give Home [C, A] and then Cart [B].
        val grouped = EventRecorder.groupByName()
        if (grouped.isEmpty()) {
            content.addView(createEmptyView(context))
            return
        }
        grouped.forEach { (name, list) ->
            content.addView(createHeader(context, "$name  (${list.size})"))
            list.forEach { content.addView(createEventRow(context, it, showScreen = false)) }
        }
    }

    /** Flat event list. [showScreen] adds the originating screen - used by the Invalid tab. */
    private fun renderEventList(
        content: LinearLayout,
        context: Context,
        entries: List<TrackedEvent>,
        showScreen: Boolean = false
    ) {
        // Only the Invalid tab passes showScreen = true, so an empty Invalid list shows the
        // no-violations message and an empty Time list shows the general empty help text.
        if (entries.isEmpty()) {
            content.addView(
                if (showScreen) createMessageView(
                    context,
                    "No rule violations \uD83C\uDF89\nEvery captured event matches the Firebase Analytics rules."
                ) else createEmptyView(context)
            )
            return
        }
        entries.forEach { content.addView(createEventRow(context, it, showScreen)) }
    }

    private fun renderTabs(tabs: LinearLayout) {
        // The tabs are rebuilt from scratch so that the highlight follows the current selectedTab.
        tabs.removeAllViews()
        val context = tabs.context
        InspectorTab.entries.forEach { tabs.addView(createTab(context, it)) }
    }

    private fun createHeader(context: Context, text: String): View =
        TextView(context).apply {
            this.text = text
            setTextColor(0xFFFF80AB.toInt())
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, dp(context, 14), 0, dp(context, 4))
        }

    /** Opens the panel, or closes it when it is already shown. */
    private fun togglePanel(activity: Activity) {
        // A second tap on the button finds the overlay by PANEL_TAG and removes it, which closes
        // the panel.
        val decor = getDecorView(activity) ?: return
        val existing = decor.findViewWithTag<View>(PANEL_TAG)
        if (existing != null) {
            decor.removeView(existing)
            return
        }
        // The translucent overlay covers the screen and closes the panel on a tap outside it. The
        // panel is made clickable so that it consumes its own taps and they don't reach the
        // overlay's listener.
        val overlay = FrameLayout(activity)
        overlay.tag = PANEL_TAG
        overlay.setBackgroundColor(0xCC000000.toInt())
        overlay.isClickable = true
        overlay.setOnClickListener { decor.removeView(overlay) }

        val panel = LinearLayout(activity)
        panel.orientation = LinearLayout.VERTICAL
        panel.background = createRoundedBackground(0xFF1E1E1E.toInt(), dp(activity, 12).toFloat())
        panel.isClickable = true
        val panelParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Insets the panel inside the full-size overlay by 16dp on the sides and 48dp at the top
        // and bottom.
        panelParams.setMargins(dp(activity, 16), dp(activity, 48), dp(activity, 16), dp(activity, 48))
        panel.addView(createPanelHeader(activity, decor, overlay))
        panel.addView(createTabBar(activity))

        val scroll = ScrollView(activity)
        // A height of 0 with weight 1 gives the scroll area all the height left below the header
        // and the tab bar.
        scroll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        // Tagged so that refreshPanel and refreshTabsAndContent can find this view later.
        content.tag = CONTENT_TAG
        val padding = dp(activity, 12)
        content.setPadding(padding, 0, padding, padding)
        scroll.addView(content)
        panel.addView(scroll)
        overlay.addView(panel, panelParams)
        decor.addView(
            overlay,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        // Fills the list once when the panel opens; later updates arrive through refreshAction.
        renderContent(content)
    }

    private fun createTab(context: Context, tab: InspectorTab): TextView {
        // Compared with selectedTab when the tab is built; every selection rebuilds all tabs, so
        // the highlight stays correct.
        val selected = tab == selectedTab
        return TextView(context).apply {
            text = tab.label
            setTextColor(if (selected) 0xFFFFFFFF.toInt() else 0xFF999999.toInt())
            setTypeface(typeface, if (selected) Typeface.BOLD else Typeface.NORMAL)
            textSize = 13f
            background = createRoundedBackground(
                if (selected) 0xFFD81B60.toInt() else 0xFF2A2A2A.toInt(),
                dp(context, 6).toFloat()
            )
            val horizontal = dp(context, 12)
            val vertical = dp(context, 6)
            setPadding(horizontal, vertical, horizontal, vertical)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dp(context, 8) }
            setOnClickListener {
                // Tapping the tab that is already selected does nothing, so no rebuild happens.
                if (selectedTab != tab) {
                    selectedTab = tab
                    refreshTabsAndContent()
                }
            }
        }
    }

    /**
     * Builds a small rounded header button; its marginStart sets it apart from the title or from
     * the previous button.
     */
    private fun createHeaderButton(activity: Activity, label: String, onClick: () -> Unit): TextView =
        TextView(activity).apply {
            text = label
            setTextColor(0xFFFFFFFF.toInt())
            background = createRoundedBackground(0xFF3A3A3A.toInt(), dp(activity, 6).toFloat())
            val horizontal = dp(activity, 8)
            val vertical = dp(activity, 6)
            setPadding(horizontal, vertical, horizontal, vertical)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginStart = dp(activity, 8) }
            setOnClickListener { onClick() }
        }

    // ---------------- Floating button (auto-injected on every Activity) ----------------

    private fun injectButton(activity: Activity) {
        val decor = getDecorView(activity)
        // Returns when the decor view isn't a FrameLayout or already holds the button, so a later
        // resume of the same Activity doesn't add a second button.
        if (decor == null || decor.findViewWithTag<View>(BUTTON_TAG) != null) return

        val button = TextView(activity)
        button.tag = BUTTON_TAG
        button.text = "EV"
        button.setTextColor(0xFFFFFFFF.toInt())
        button.setTypeface(button.typeface, Typeface.BOLD)
        button.gravity = Gravity.CENTER
        // No radius is passed, so createRoundedBackground gives the fully rounded shape on this
        // square button.
        button.background = createRoundedBackground(0xCCD81B60.toInt())
        val padding = dp(activity, 4)
        button.setPadding(padding, padding, padding, padding)
        button.elevation = dp(activity, 8).toFloat()
        // dp multiplies by display density, so at a density of 2.0 this is 96 px. The margins
        // place the button 16dp from the left and 120dp from the top.
        val size = dp(activity, 48)
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = Gravity.TOP or Gravity.START
        params.leftMargin = dp(activity, 16)
        params.topMargin = dp(activity, 120)
        // One touch listener both moves the button and toggles the panel; makeDraggable tells a
        // tap from a drag.
        makeDraggable(button, params) { togglePanel(activity) }
        decor.addView(button, params)
    }

    /** Moves the view by its margins; a touch that stays within the slop counts as a tap. */
    private fun makeDraggable(view: View, params: FrameLayout.LayoutParams, onTap: () -> Unit) {
        // These locals are captured by the listener and persist between the events of one gesture;
        // ACTION_DOWN resets them.
        var downX = 0f
        var downY = 0f
        var startLeft = 0
        var startTop = 0
        var dragged = false
        // Motion beyond this many pixels on either axis turns the gesture into a drag.
        val touchSlop = dp(view.context, 8)
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startLeft = params.leftMargin
                    startTop = params.topMargin
                    dragged = false
                    // Returning true on the down event is what delivers the MOVE and UP events
                    // that follow.
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // Only a gesture that never went past the slop toggles the panel.
                    // ACTION_CANCEL falls to the else branch and does nothing.
                    if (!dragged) onTap()
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = (event.rawX - downX).toInt()
                    val dy = (event.rawY - downY).toInt()
                    // Once dragged is set, it stays set until the next ACTION_DOWN, so moving back
                    // near the start still counts as a drag.
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) dragged = true
                    // The button follows the finger from the margins it had at touch-down, clamped
                    // at 0. For example, start 16 with dx -40 gives 0, which keeps the button
                    // off-screen neither left nor top.
                    params.leftMargin = (startLeft + dx).coerceAtLeast(0)
                    params.topMargin = (startTop + dy).coerceAtLeast(0)
                    // Setting layoutParams again requests a layout, which is what makes the new
                    // margins take effect.
                    v.layoutParams = params
                    true
                }
                else -> false
            }
        }
    }

    private fun createPanelHeader(activity: Activity, decor: FrameLayout, overlay: View): View {
        val header = LinearLayout(activity)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        val padding = dp(activity, 12)
        header.setPadding(padding, padding, padding, padding)
        val title = TextView(activity)
        title.text = "Firebase Events"
        title.setTextColor(0xFFFFFFFF.toInt())
        title.textSize = 16f
        title.setTypeface(title.typeface, Typeface.BOLD)
        // Width 0 with weight 1 lets the title take the free width, which pushes the two buttons
        // to the end.
        title.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        header.addView(title)
        // Clear goes through EventRecorder, and its listener then re-renders this content. Close
        // removes the overlay, as a tap outside the panel does.
        header.addView(createHeaderButton(activity, "Clear") { EventRecorder.clear() })
        header.addView(createHeaderButton(activity, "Close") { decor.removeView(overlay) })
        return header
    }

    private fun createTabBar(context: Context): LinearLayout {
        val tabs = LinearLayout(context)
        tabs.orientation = LinearLayout.HORIZONTAL
        tabs.tag = TABS_TAG
        tabs.setPadding(dp(context, 12), 0, dp(context, 12), dp(context, 8))
        renderTabs(tabs)
        return tabs
    }

    /**
     * The as? cast yields null when the window is missing or its decor view isn't a FrameLayout,
     * and every caller then returns without doing anything.
     */
    private fun getDecorView(activity: Activity): FrameLayout? =
        activity.window?.decorView as? FrameLayout

    /**
     * The result is truncated toward zero; for example, 12dp at a density of 2.625 gives 31.5,
     * which becomes 31 px.
     */
    private fun dp(context: Context, value: Int): Int =
        (value * context.resources.displayMetrics.density).toInt()

    private fun createEmptyView(context: Context): TextView =
        TextView(context).apply {
            text =
                "No events captured yet.\n\n" +
                        "App events appear here as soon as they fire — no setup needed.\n\n" +
                        "SDK-internal events (onboarding, paywall, etc.) need Firebase " +
                        "verbose logging, which requires a one-time adb command on a connected device:\n" +
                        "adb shell setprop log.tag.FA VERBOSE"
            setTextColor(0xFFBBBBBB.toInt())
            textSize = 13f
            setPadding(dp(context, 12), dp(context, 12), dp(context, 12), dp(context, 12))
        }

    /** Single event entry. Valid entries align under the page header; violating ones read ✗. */
    private fun createEventRow(context: Context, event: TrackedEvent, showScreen: Boolean): View {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(context, 8), dp(context, 4), 0, dp(context, 4))
        }
        row.addView(
            TextView(context).apply {
                // The time is the event's timestamp in 24-hour HH:mm:ss form. With showScreen, the
                // screen name goes on a second line.
                text = DateFormat.format("HH:mm:ss", event.timestampMs).toString() +
                        if (showScreen) "\n${event.screen}" else ""
                setTextColor(0xFF888888.toInt())
                textSize = 11f
                // A fixed 92dp width keeps the name column aligned across rows.
                layoutParams = LinearLayout.LayoutParams(dp(context, 92), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { marginEnd = dp(context, 8) }
            }
        )

        val isValid = event.violations.isEmpty()
        val textColor = if (isValid) 0xFFEEEEEE.toInt() else 0xFFFF5252.toInt()

        // On the Page tab the page is already the group header, valid rows stay clean.
        // Violations are marked by a red ✗ and listed as ⚠ lines.
        val paramsPart = event.params?.let { "\n$it" }.orEmpty()
        // Each violation gets its own ⚠ line, so violations [a, b] add "\n⚠ a\n⚠ b".
        val violationsPart =
            if (isValid) "" else "\n⚠ " + event.violations.joinToString("\n⚠ ")
        val marker = if (isValid) "" else "✗ "
        row.addView(
            TextView(context).apply {
                text = marker + event.name + paramsPart + violationsPart
                setTextColor(textColor)
                textSize = 13f
            }
        )
        if (!isValid) {
            // The tinted background marks the whole row, time column included.
            row.background = createRoundedBackground(0x33FF5252, dp(context, 4).toFloat())
        }
        return row
    }

    private fun createMessageView(context: Context, text: String): View =
        TextView(context).apply {
            this.text = text
            setTextColor(0xFFBBBBBB.toInt())
            textSize = 13f
            setPadding(dp(context, 12), dp(context, 12), dp(context, 12), dp(context, 12))
        }

    /** A negative [radius] gives a fully rounded (pill) shape. */
    private fun createRoundedBackground(color: Int, radius: Float = -1f): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            // Only negative values are replaced, so a radius of 0 still gives square corners.
            cornerRadius = if (radius >= 0f) radius else 999f
        }

    /**
     * The interface requires all these callbacks; only onActivityResumed does work here.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Runs on every resume, but injectButton skips decor views that already hold the button.
        injectButton(activity)
        if (!panelRequested) {
            panelRequested = true
            EventRecorder.addListener(refreshAction)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

}
