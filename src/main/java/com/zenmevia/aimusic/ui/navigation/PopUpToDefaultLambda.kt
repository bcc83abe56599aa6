package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Single no-op instance, so popUpTo keeps its library defaults.
 */
internal object PopUpToDefaultLambda : (PopUpToBuilder) -> Unit {
  // Default popUpTo options: nothing to configure.
  override fun invoke(builder: PopUpToBuilder) {
  }
}
