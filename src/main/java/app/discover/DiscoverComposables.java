package app.discover;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import java.util.List;

import kotlin.jvm.functions.Function2;

import ja.DiscoverActions;
import androidx.compose.ui.graphics.Color;
import app.resources.StringIds;
import com.zenmevia.aimusic.R;
import androidx.compose.material3.IconKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Composable lambdas used by the Discover screen.
 */
public final class DiscoverComposables {
	public static final DiscoverComposables instance = new DiscoverComposables();

	/**
	 * The key -1009166985 is also passed to x_2.U in the lambda body; a changed key must be
	 * changed in both places.
	 */
	private static Function2 settingsTabContent = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1009166985, false, 
		new Function2<Composer, Integer, Unit>(){
			@Override public Unit invoke(Composer composer, Integer changed) {
			return settingsTabContent$lambda$0(composer, changed.intValue());
			}
		});

	/**
	 * Only settingsTabContent is exposed; the other two lambdas are private with no getter.
	 */
	public final Function2 getSettingsTabContent() {
		return settingsTabContent;
	}

	private static Function2 spacerContent = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1767460485, false, 
		new Function2<Composer, Integer, Unit>(){
			@Override public Unit invoke(Composer composer, Integer changed) {
			return spacerContent$lambda$1(composer, changed.intValue());
			}
		});

	private static Function2 testCardContent = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1271022185, false, 
		new Function2<Composer, Integer, Unit>(){
			@Override public Unit invoke(Composer composer, Integer changed) {
			return testCardContent$lambda$2(composer, changed.intValue());
			}
		});

	private static final Unit settingsTabContent$lambda$0(Composer composer, int changed) {
		// The body runs only when composer.o allows it; o receives false when the low two bits of
		// changed are 0b10.
		if (composer.shouldExecute((changed & 0b0011) != 0b0010, changed & 0b0001)) {
			// Tracing is optional: x_2.U runs only when x_2.L() is true, and x_2.T closes it under
			// the same check.
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-1009166985, changed, -1, "com.zenmevia.aimusic.ui.community.discover.ComposableSingletons$DiscoverScreenKt.lambda$-1009166985.<anonymous> (DiscoverScreen.kt:515)");
			}
			Painter painter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(R.drawable.ic_settings, composer, 0);
			String resource = androidx.compose.ui.res.StringResources_androidKt.stringResource(StringIds.tab_settings, composer, 0);
			long color = Color.Companion.i();
			IconKt.a(painter, resource, SizeKt.o(Modifier.Companion, DiscoverScreenKt.getLabelPadding()), color, composer, 0b0000110110000000, 0);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			// When the body does not run, composer.L() is called instead.
			composer.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit spacerContent$lambda$1(Composer composer, int changed) {
		// Same skip check and key pairing as settingsTabContent, here using key 1767460485.
		if (composer.shouldExecute((changed & 0b0011) != 0b0010, changed & 0b0001)) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1767460485, changed, -1, "com.zenmevia.aimusic.ui.community.discover.ComposableSingletons$DiscoverScreenKt.lambda$1767460485.<anonymous> (DiscoverScreen.kt:1415)");
			}
			DiscoverScreenKt.joinCommunityContent(PaddingKt.a(androidx.compose.ui.unit.DpKt.getDp(0)), null, null, composer, 6, 6);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit testCardContent$lambda$2(Composer composer, int changed) {
		if (composer.shouldExecute((changed & 0b0011) != 0b0010, changed & 0b0001)) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-1271022185, changed, -1, "com.zenmevia.aimusic.ui.community.discover.ComposableSingletons$DiscoverScreenKt.lambda$-1271022185.<anonymous> (DiscoverScreen.kt:1425)");
			}
			List<String> genres = CollectionsKt.listOf("Genres1, Genres2, Genres3");
			// These are fixed sample values that DiscoverActions receives with the title "Test".
			List<String> vibes = CollectionsKt.listOf(new String[]{"Vibe1", "Vibe2", "Vibe3"});
			DiscoverActions actions = new DiscoverActions("Test", genres, vibes);
			DiscoverScreenKt.DiscoverContent(null, actions, PaddingKt.a(androidx.compose.ui.unit.DpKt.getDp(0)), null, null, null, null, null, false, false, false, null, null, null, null, null, null, null, null, composer, 0b0000110110000000, 0, 0b01111111111111110001);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}
}
