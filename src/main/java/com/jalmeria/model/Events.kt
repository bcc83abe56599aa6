/*
 * One event entry: year text and description, both nullable, defaulting to null.
 */
package com.jalmeria.model

data class Events(val year: String? = null,val desc: String? = null)
