/*
 * Holds one app's icon, name, link and package name as strings.
 */
package com.github.lanvotor.our_apps.model

data class OurApp(
    val icon: String,
    val name: String,
    val url: String,
    val packageName: String,
)
