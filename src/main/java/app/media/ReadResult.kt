/*
 * Outcome of reading audio: the stored file and MIME type, or a failure kind.
 */
package app.media

import java.io.File

sealed interface ReadResult {
    data class Success(val file: File, val mimeType: String) : ReadResult
    data class HttpFailure(val statusCode: Int) : ReadResult
    data object ReadFailure : ReadResult
    data object InvalidSource : ReadResult
}
