/*
 * A back handler registered at overlay priority, ahead of default-priority callbacks.
 */
package app.nav.ids

import android.window.OnBackInvokedDispatcher

class PriorityBackHandler(dispatcher: OnBackInvokedDispatcher) : BackHandler(
    dispatcher = dispatcher,
    priority = OnBackInvokedDispatcher.PRIORITY_OVERLAY,
)
