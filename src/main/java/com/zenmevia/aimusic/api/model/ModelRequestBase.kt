/*
 * Base for request models, holding a package name and a changeable model that defaults to V5_5.
 */
package com.zenmevia.aimusic.api.model

abstract class ModelRequestBase(
    open val pkgName: String,
    var model: String = "V5_5"
)
