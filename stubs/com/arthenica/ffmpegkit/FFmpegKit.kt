// Stand-in for ffmpeg-kit (not served here): runs the host's ffmpeg (Debian's /usr/bin/ffmpeg) with the same
// arguments through ProcessBuilder and reports its real exit code and combined stdout/stderr output.
// executeAsync runs it on a background thread and then calls the callback with the finished session.
package com.arthenica.ffmpegkit

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FFmpegKit {
    private val executor: ExecutorService = Executors.newCachedThreadPool { task ->
        Thread(task, "ffmpegkit-async").apply { isDaemon = true }
    }

    /** Splits [command] into arguments (quotes group words and are dropped) and runs ffmpeg synchronously. */
    @JvmStatic
    fun execute(command: String): FFmpegSession = executeWithArguments(parseArguments(command))

    @JvmStatic
    fun execute(arguments: Array<String>): FFmpegSession = executeWithArguments(arguments)

    @JvmStatic
    fun executeWithArguments(arguments: Array<String>): FFmpegSession =
        FFmpegSession(arguments.copyOf()).also { it.run() }

    @JvmStatic
    fun executeAsync(command: String, callback: FFmpegSessionCompleteCallback): FFmpegSession =
        executeAsync(parseArguments(command), callback)

    @JvmStatic
    fun executeAsync(arguments: Array<String>, callback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession(arguments.copyOf())
        executor.execute {
            session.run()
            callback.apply(session)
        }
        return session
    }

    /** Splits on spaces outside single or double quotes; the quote characters themselves are removed. */
    internal fun parseArguments(command: String): Array<String> {
        val args = mutableListOf<String>()
        val current = StringBuilder()
        var quote: Char? = null
        var inToken = false
        for (c in command) {
            when {
                quote != null && c == quote -> quote = null
                quote != null -> current.append(c)
                c == '\'' || c == '"' -> { quote = c; inToken = true }
                c == ' ' -> if (inToken) { args.add(current.toString()); current.setLength(0); inToken = false }
                else -> { current.append(c); inToken = true }
            }
        }
        if (inToken) args.add(current.toString())
        return args.toTypedArray()
    }
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}

class FFmpegSession internal constructor(val arguments: Array<String>) {
    /** Null until the process ends, and stays null if it could not be started. */
    @Volatile
    var returnCode: ReturnCode? = null
        private set

    @Volatile
    var output: String = ""
        private set

    /** ffmpeg-kit keeps output and logs together; here both are the process's merged stdout and stderr. */
    val allLogsAsString: String get() = output

    internal fun run() {
        try {
            val binary = if (File(FFMPEG_PATH).canExecute()) FFMPEG_PATH else "ffmpeg"
            val process = ProcessBuilder(listOf(binary) + arguments)
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(File("/dev/null")))
                .start()
            output = process.inputStream.bufferedReader().readText()
            returnCode = ReturnCode(process.waitFor())
        } catch (e: Exception) {
            output += e.stackTraceToString()
        }
    }

    private companion object {
        const val FFMPEG_PATH = "/usr/bin/ffmpeg"
    }
}

class ReturnCode(val value: Int) {
    override fun toString(): String = value.toString()

    companion object {
        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode != null && returnCode.value == 0
    }
}
