/*
 * Status code, message and nested MusicData, each of which may be null.
 */
package com.zenmevia.aimusic.messaging

data class MusicResponse(
  val code: Int? = null,
  val msg: String? = null,
  val data: MusicData?
)
