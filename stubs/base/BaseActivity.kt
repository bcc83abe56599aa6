// Stand-in for the in-house SDK's activity base (base.BaseActivity): onCreate runs the startup tasks and then
// builds the content through onCreateContent; subclasses supply the splash's plan ids, tracked features and
// onboarding state.
package base

import android.os.Bundle
import androidx.activity.ComponentActivity

abstract class BaseActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runStartupTasks()
        onCreateContent(savedInstanceState)
    }

    open fun onCreateContent(savedInstanceState: Bundle?) {}

    open fun runStartupTasks() {}

    open fun getTokenPackIds(): List<String> = emptyList()

    open fun getTrackedFeatures(): List<String> = emptyList()

    open fun isOnboardingCompleted(): Boolean = false
}
