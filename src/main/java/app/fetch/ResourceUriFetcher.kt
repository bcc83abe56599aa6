package app.fetch

import android.net.Uri
import coil.map.Mapper
import coil.request.Options

/**
 * URI fetcher for android.resource:// URIs
 * Maps URIs that name a resource by type and name to ones that use the numeric resource id
 */
class ResourceUriFetcher : Mapper<Uri, Uri>
{
	private fun isResourceUri(uri: Uri): Boolean =
		uri.scheme == "android.resource" && !uri.authority.isNullOrBlank() && uri.pathSegments.size == 2

	override fun map(uri: Uri, options: Options): Uri?
	{
		if (!isResourceUri(uri)) return null
		return uri.authority.orEmpty().let { packageName ->
			val metadata = options.context.packageManager.getResourcesForApplication(packageName)
			// Exactly two segments are guaranteed above: type, then name, e.g. /drawable/icon.
			val (type, name) = uri.pathSegments
			val resId = metadata.getIdentifier(name, type, packageName)
			// getIdentifier returns 0 when nothing matches, so an unknown name throws instead of
			// yielding an id-0 URI.
			if (resId == 0) error("""Invalid android.resource URI: $uri""")
			Uri.parse("""android.resource://$packageName/$resId""")
		}
	}
}
