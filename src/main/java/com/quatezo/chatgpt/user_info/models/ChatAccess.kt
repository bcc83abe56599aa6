package com.quatezo.chatgpt.user_info.models

import nh.c_2

/**
 * A null list is not the same as an empty one, so callers must handle both.
 */
data class ChatAccess(
    @c_2("allowedModels") val allowedModels:List<String>?
)
