@file:JvmName("RalneRixLottieScreenKt")

package ralnerix.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Kotlin port of the decompiled Compose Java (RalneRixLottieScreenKt.java), which called the
 * inline-class internals of LottieCompositionSpec.RawRes that Java source cannot reach. Same JVM
 * class and static signature. Loops the raw Lottie animation endlessly; nothing is drawn until the
 * composition has loaded.
 */
@Composable
fun LottieAnimationScreen(modifier: Modifier = Modifier, lottieFile: Int) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieFile))
    // Integer.MAX_VALUE iterations makes the animation effectively loop forever.
    val progress by animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)
    LottieAnimation(composition, { progress }, modifier)
}
