/*
 * Carries the optional task object inside a MusicResponse's data field.
 */
package com.zenmevia.aimusic.messaging

data class MusicData(val task: MusicTask?)
