/*
 * Turns local file URIs, with or without a file scheme, into File objects and returns null for
 * anything else.
 */
package app.fetch

import android.net.Uri
import app.request.Options
import app.util.isNetworkUri
import app.util.lastSegment
import java.io.File

/**
 * Maps file URIs and scheme-less absolute paths (e.g. /storage/emulated/0/audio.mp3)
 * to [File] objects.
 */
class FileUriFetcher : Fetcher<Uri, File>
{
	private fun isLocalFile(uri: Uri): Boolean
	{
		return !uri.isNetworkUri() && (uri.scheme == null || uri.scheme == "file") && (uri.path
			?: "").startsWith('/') && uri.lastSegment != null
	}

	override fun fetch(uri: Uri, options: Options): File?
	{
		if (!isLocalFile(uri)) return null
		// With a file scheme only the path is used. A scheme-less URI such as
		// "/storage/emulated/0/audio.mp3" already is that path.
		return if (uri.scheme == "file") uri.path?.let { File(it) } else File(uri.toString())
	}
}
