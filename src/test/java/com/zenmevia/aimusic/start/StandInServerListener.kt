package com.zenmevia.aimusic.start

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/** Starts the stand-in server before the first test (surefire's listener), so every test's app talks to it. */
class StandInServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        StandInServer.start()
    }
}
