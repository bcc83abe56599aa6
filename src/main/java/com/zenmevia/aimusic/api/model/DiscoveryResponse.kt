package com.zenmevia.aimusic.api.model

/**
 * Response models
 */
data class DiscoveryResponse(
    val code: Int,
    val msg: String,
    val data: List<DiscoveryData>
)
