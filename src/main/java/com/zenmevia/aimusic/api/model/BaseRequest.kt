/*
 * Open base type holding a package name, which subclasses may override, and a mutable model that
 * defaults to V5_5.
 */
package com.zenmevia.aimusic.api.model

open class BaseRequest(
    open val pkgName: String,
    var model: String = "V5_5"
)
