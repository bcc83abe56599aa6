package app.discover;

import java.util.List;

import wi.v_2;

/**
 * Holds the keyword lists for each Discover section, with one shared instance and a private
 * constructor.
 */
final class SectionKeywords {
	public static final SectionKeywords instance = new SectionKeywords();

	/**
	 * Each list carries spaced, underscored and joined spellings of one label.
	 */
	private static final List<String> forYouKeywords = v_2.r(new String[]{"for you", "for_you", "foryou", "recommended", "recommendation"});

	private static final List<String> trendingKeywords = v_2.r(new String[]{"trending", "popular"});

	private static final List<String> playlistKeywords = v_2.r(new String[]{"playlist", "playlists"});

	/**
	 * Broad words such as "release", "latest" and "cover" sit beside exact phrases.
	 */
	private static final List<String> newReleaseKeywords = v_2.r(new String[]{"new release", "new releases", "new_release", "release", "latest"});

	private static final List<String> bestCoverKeywords = v_2.r(new String[]{"best cover", "best covers", "best_cover", "cover", "covers"});

	private static final List<String> editorKeywords = v_2.r(new String[]{"editor", "editors pick", "editor pick", "editor's pick", "editors picks", "featured"});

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
