// Stand-in for the in-house SDK's navigation helper (navigation.shouldKeepTask): a launch intent asks to keep its
// task with the boolean extra "keep_task".
package navigation

import android.content.Intent

fun shouldKeepTask(intent: Intent?): Boolean = intent?.getBooleanExtra("keep_task", false) == true
