/*
 * Keeps a process-wide, thread-safe string map. put skips null or blank values and leaves any old
 * entry in place, and getAll returns a copy.
 */
package com.telvidex.partnerids

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object PartnerIdRegistry {

    private val cache = ConcurrentHashMap<String, String>()

    fun get(key: String): String? {
        return cache[key]
    }

    fun getAll(): Map<String, String> {
        return HashMap(cache)
    }

    fun put(key:String,value:String?){
        if (value==null || value.isBlank()) return
        cache[key]=value
    }
}
