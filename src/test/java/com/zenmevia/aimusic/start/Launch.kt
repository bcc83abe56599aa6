package com.zenmevia.aimusic.start

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** The README's start command: runs the stand-in server, then starts the app under Robolectric (LaunchScreen). */
fun main() {
    println("stand-in server: ${StandInServer.start()}")
    val result = JUnitCore.runClasses(LaunchScreen::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
