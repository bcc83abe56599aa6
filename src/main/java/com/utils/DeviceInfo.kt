/*
 * A serializable device snapshot; extraInfo takes only Serializable values so the whole object
 * serializes.
 */
package com.utils

import java.io.Serializable

data class DeviceInfo(
    val textSize : Float,
    val connectionType : String,
    val deviceModel : String,
    val osVersion : String,
    val extraInfo: Map<String, Serializable> = emptyMap()
) : Serializable
