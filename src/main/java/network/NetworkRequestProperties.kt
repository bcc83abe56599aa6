package network

import android.net.NetworkRequest

/*
 * Direct accessors for the request's capabilities and transport types, used on API 31 and above.
 */
internal object NetworkRequestProperties {
    /**
     * Both accessors exist only from API 31, and the callers check SDK_INT before using them.
     */
    fun capabilitiesOf(request: NetworkRequest): IntArray = request.capabilities
    fun transportTypesOf(request: NetworkRequest): IntArray = request.transportTypes
}
