/*
 * Starts the app's screen: turns on edge-to-edge drawing, gets the shared PaywallManager and has
 * it collect profile updates in this activity's lifecycle scope, hides the navigation bar, then
 * installs the Compose content. The content is two nested composable lambdas. rootContent wraps
 * the screen in AppSurface, and AppSurface's inner lambda, screenContent, calls GalladorMain with
 * this activity. Both lambdas share one pattern: skip when nothing has changed, and emit paired
 * trace events keyed by their group numbers.
 */
package com.zenmevia.aimusic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.paywall.PaywallManager;
import app.resources.GalladorMainKt;
import app.ui.theme.AppSurfaceKt;

import androidx.activity.compose.ComponentActivityKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class MainActivity extends ComponentActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EdgeToEdge.enable(this);
      // One manager is obtained through the companion's getInstance, and the lifecycle scope from
      // the next line is passed to its update collection.
      PaywallManager paywallManager = PaywallManager.Companion.getInstance(this);
      LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
      paywallManager.collectProfileUpdates(lifecycleScope);
      this.configureSystemBars();
      // The key 1705603816 is also the trace key in rootContent, which ties this lambda to that
      // group; the null argument is the parent composition context.
      ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1705603816, true,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> rootContent(this, composer, changed)));
   }

   // Hides the navigation bar; it shows transiently when swiped in.
   private final void configureSystemBars() {
      Window window = this.getWindow();
      View decorView = this.getWindow().getDecorView();
      WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
      insetsController.hide(WindowInsetsCompat.Type.navigationBars());
      insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
   }

   private static final Unit screenContent(MainActivity activity, Composer composer, int changed) {
      // The low two bits of changed are 2 when no input has changed, for example changed = 2 gives
      // 2 & 3 = 2 and a false first argument; if shouldExecute then returns false, skipToGroupEnd
      // keeps the previous output instead of recomposing.
      if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         composer.skipToGroupEnd();
      } else {
         // Trace start and end are each guarded by isTraceInProgress, so they are emitted as a
         // pair or not at all.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(669129708, changed, -1, "com.zenmevia.aimusic.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:94)");
         }

         // The trailing 6 sets bits 1 and 2 of the default mask, so GalladorMain uses its own
         // defaults for its second and third parameters instead of the null and false passed; 0 is
         // the changed mask.
         GalladorMainKt.GalladorMain(activity, null, false, composer, 0, 6);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   private static final Unit rootContent(MainActivity activity, Composer composer, int changed) {
      // Same skip rule as screenContent: with changed & 3 equal to 2 and skipping allowed,
      // AppSurface is not called again.
      if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1705603816, changed, -1, "com.zenmevia.aimusic.MainActivity.onCreate.<anonymous> (MainActivity.kt:93)");
         }

         // rememberComposableLambda keeps the inner lambda across recompositions under key
         // 669129708, the same key screenContent traces with; in AppSurface's call, the 1 marks
         // its first parameter as defaulted, so the false passed is not used.
         AppSurfaceKt.AppSurface(false, (Function2) ComposableLambdaKt.rememberComposableLambda(669129708, true,
               (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> screenContent(activity, innerComposer, innerChanged),
               composer, 54), composer, 48, 1);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
