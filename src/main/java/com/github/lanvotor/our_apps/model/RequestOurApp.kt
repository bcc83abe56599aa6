/*
 * Pairs a link with a list of apps, which is empty by default.
 */
package com.github.lanvotor.our_apps.model

data class RequestOurApp(
    val link:String,
    val apps:List<OurApp> = emptyList()
)
