/*
 * Defines three composable content lambdas for the Discover screen, each stored as a static
 * Function2 built by g1.i_2.c from a fixed integer key and false. Each wrapper unboxes the changed
 * flags and forwards to a private static method, which either emits its content or calls
 * composer.L(), then returns n0_2.a. Only the settings tab lambda has a public getter, and the
 * singleton is reached through instance.
 */
package app.discover;

import androidx.compose.foundation.layout.o_2;
import androidx.compose.foundation.layout.r_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.c_2;

import java.util.List;

import kotlin.jvm.functions.Function2;

import ja.DiscoverActions;
import s1.q1_2;
import app.gallador.main.DrawableIds;
import app.gallador.main.StringIds;
import v0.f0_2;
import vi.n0_2;
import wi.v_2;
import y0.n_2;
import y0.x_2;

/**
 * Composable lambdas used by the Discover screen.
 */
public final class DiscoverComposables {
	public static final DiscoverComposables instance = new DiscoverComposables();

	/**
	 * The key -1009166985 matches the value passed to x_2.U inside the body; the other two lambdas
	 * pair their keys the same way.
	 */
	private static Function2 settingsTabContent = g1.i_2.c(-1009166985, false, 
		new Function2<n_2, Integer, n0_2>(){
			@Override public n0_2 invoke(n_2 composer, Integer changed) {
			return settingsTabContent$lambda$0(composer, changed.intValue());
			}
		});

	public final Function2 getSettingsTabContent() {
		return settingsTabContent;
	}

	private static Function2 spacerContent = g1.i_2.c(1767460485, false, 
		new Function2<n_2, Integer, n0_2>(){
			@Override public n0_2 invoke(n_2 composer, Integer changed) {
			return spacerContent$lambda$1(composer, changed.intValue());
			}
		});

	private static Function2 testCardContent = g1.i_2.c(-1271022185, false, 
		new Function2<n_2, Integer, n0_2>(){
			@Override public n0_2 invoke(n_2 composer, Integer changed) {
			return testCardContent$lambda$2(composer, changed.intValue());
			}
		});

	private static final n0_2 settingsTabContent$lambda$0(n_2 composer, int changed) {
		// The first argument is false only when the low two bits of changed are exactly 0b10, so
		// changed 2 gives false while 0, 1 or 3 give true. The second argument passes bit 0.
		if (composer.o((changed & 0b0011) != 0b0010, changed & 0b0001)) {
			if (x_2.L()) {
				x_2.U(-1009166985, changed, -1, "com.zenmevia.aimusic.ui.community.discover.ComposableSingletons$DiscoverScreenKt.lambda$-1009166985.<anonymous> (DiscoverScreen.kt:515)");
			}
			c_2 painter = o2.c_2.c(DrawableIds.ic_settings, composer, 0);
			String resource = o2.f_2.a(StringIds.tab_settings, composer, 0);
			long color = q1_2.b.i();
			// The painter, the localized label and the color are resolved through the composer
			// first, then passed with Modifier.a_5 padded by DiscoverScreenKt.getLabelPadding().
			f0_2.a(painter, resource, r_2.o(Modifier.a_5, DiscoverScreenKt.getLabelPadding()), color, composer, 0b0000110110000000, 0);
			if (x_2.L()) {
				x_2.T();
			}
		} else {
			// This branch runs when composer.o returns false, and nothing else is called before
			// n0_2.a is returned.
			composer.L();
		}
		return n0_2.a;
	}

	private static final n0_2 spacerContent$lambda$1(n_2 composer, int changed) {
		if (composer.o((changed & 0b0011) != 0b0010, changed & 0b0001)) {
			if (x_2.L()) {
				x_2.U(1767460485, changed, -1, "com.zenmevia.aimusic.ui.community.discover.ComposableSingletons$DiscoverScreenKt.lambda$1767460485.<anonymous> (DiscoverScreen.kt:1415)");
			}
			DiscoverScreenKt.joinCommunityContent(o_2.a(f3.h_2.g(0)), null, null, composer, 6, 6);
			if (x_2.L()) {
				x_2.T();
			}
		} else {
			composer.L();
		}
		return n0_2.a;
	}

	private static final n0_2 testCardContent$lambda$2(n_2 composer, int changed) {
		if (composer.o((changed & 0b0011) != 0b0010, changed & 0b0001)) {
			if (x_2.L()) {
				x_2.U(-1271022185, changed, -1, "com.zenmevia.aimusic.ui.community.discover.ComposableSingletons$DiscoverScreenKt.lambda$-1271022185.<anonymous> (DiscoverScreen.kt:1425)");
			}
			// Genres is built through v_2.e from one comma-joined string, while vibes is built
			// through v_2.r from three separate strings.
			List<String> genres = v_2.e("Genres1, Genres2, Genres3");
			List<String> vibes = v_2.r(new String[]{"Vibe1", "Vibe2", "Vibe3"});
			DiscoverActions actions = new DiscoverActions("Test", genres, vibes);
			// Apart from the actions and the o_2.a(f3.h_2.g(0)) modifier, every other argument is
			// null or false.
			DiscoverScreenKt.DiscoverContent(null, actions, o_2.a(f3.h_2.g(0)), null, null, null, null, null, false, false, false, null, null, null, null, null, null, null, null, composer, 0b0000110110000000, 0, 0b01111111111111110001);
			if (x_2.L()) {
				x_2.T();
			}
		} else {
			composer.L();
		}
		return n0_2.a;
	}
}
