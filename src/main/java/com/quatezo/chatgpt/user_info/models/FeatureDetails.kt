package com.quatezo.chatgpt.user_info.models

import nh.c_2

/**
 * Nothing here checks that total equals renewable plus purchased, or that any count is
 * non-negative.
 */
data class FeatureDetails(
    @c_2("renewable") val renewable: Int,
    @c_2("purchased") val purchased: Int,
    @c_2("total") val total: Int
)
