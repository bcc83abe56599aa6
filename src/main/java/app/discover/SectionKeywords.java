/*
 * Holds six fixed lists of lowercase keyword strings, one per Discover section kind, reached
 * through the singleton instance and its getters. Each list covers spelling variants of one label,
 * such as spaces, underscores or plurals, and some add broader terms like latest, cover or
 * featured. The lists are built once with CollectionsKt.listOf, and the getters return those same
 * list objects.
 */
package app.discover;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class SectionKeywords {
	public static final SectionKeywords instance = new SectionKeywords();

	private static final List<String> forYouKeywords = CollectionsKt.listOf(new String[]{"for you", "for_you", "foryou", "recommended", "recommendation"});

	private static final List<String> trendingKeywords = CollectionsKt.listOf(new String[]{"trending", "popular"});

	private static final List<String> playlistKeywords = CollectionsKt.listOf(new String[]{"playlist", "playlists"});

	private static final List<String> newReleaseKeywords = CollectionsKt.listOf(new String[]{"new release", "new releases", "new_release", "release", "latest"});

	private static final List<String> bestCoverKeywords = CollectionsKt.listOf(new String[]{"best cover", "best covers", "best_cover", "cover", "covers"});

	/**
	 * Includes both the apostrophe and the plain form, editor's pick and editors pick.
	 */
	private static final List<String> editorKeywords = CollectionsKt.listOf(new String[]{"editor", "editors pick", "editor pick", "editor's pick", "editors picks", "featured"});

	private SectionKeywords() {
	}

	public final List<String> getForYouKeywords() {
		return forYouKeywords;
	}

	public final List<String> getTrendingKeywords() {
		return trendingKeywords;
	}

	public final List<String> getPlaylistKeywords() {
		return playlistKeywords;
	}

	public final List<String> getNewReleaseKeywords() {
		return newReleaseKeywords;
	}

	public final List<String> getBestCoverKeywords() {
		return bestCoverKeywords;
	}

	public final List<String> getEditorKeywords() {
		return editorKeywords;
	}
}
