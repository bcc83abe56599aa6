package api;

import bj.f_2;

import com.zenmevia.aimusic.api.model.CreateLyricsRequest;
import com.zenmevia.aimusic.api.model.DiscoveryResponse;
import com.zenmevia.aimusic.api.model.GenerateMusicRequest;
import com.zenmevia.aimusic.api.model.OtherVocal;
import com.zenmevia.aimusic.api.model.SampleSongsResponse;
import com.zenmevia.aimusic.api.model.SampleVideosResponse;
import com.zenmevia.aimusic.api.model.SeparateVocalRequest;
import com.zenmevia.aimusic.api.model.SongHistoryResponse;
import com.zenmevia.aimusic.api.model.SplitStemRequest;
import com.zenmevia.aimusic.api.model.UploadCoverRequest;
import com.zenmevia.aimusic.api.model.VideoClip;
import com.zenmevia.aimusic.api.model.VideoHistoryResponse;
import com.zenmevia.aimusic.messaging.MusicResponse;
import com.zenmevia.aimusic.ui.video_clip.format.VideoStyleFormat;

import java.util.List;

import ok.f0_2;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import qk.b_2;
import qk.i_2;
import qk.l_2;
import qk.o_2;
import qk.q_2;
import qk.s_2;
import qk.t_2;

/**
 * Authenticated calls take the same three headers: Authorization, package-name and X-Device-Id.
 * Only the sample, tutorial, style and discover calls go without them.
 */
public interface MusicApi {
    @qk.f_2("suno/status")
    Object getMusicStatus(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @t_2("taskId") String taskId, f_2<? super f0_2<MusicResponse>> continuation);

    /**
     * The version and type values are sent as query values.
     */
    @qk.f_2("v1/video_styles_v2")
    Object getVideoStyles(@t_2("version") int version, @t_2("type") String type, f_2<? super List<VideoStyleFormat>> continuation);

    @qk.f_2("v1/song_tutorials")
    Object getSongTutorials(f_2<? super List<SampleSongsResponse>> continuation);

    @qk.f_2("v1/video_tutorials")
    Object getVideoTutorials(f_2<? super List<SampleVideosResponse>> continuation);

    @qk.f_2("v1/songs")
    Object getSongSamples(f_2<? super List<SampleSongsResponse>> continuation);

    @qk.f_2("v1/other_vocals")
    Object getOtherVocals(f_2<? super List<OtherVocal>> continuation);

    @o_2("suno/generate")
    Object generateMusic(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @qk.a_2 GenerateMusicRequest request, f_2<? super f0_2<ResponseBody>> continuation);

    @o_2("suno/split-stem")
    Object splitStem(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @qk.a_2 SplitStemRequest request, f_2<? super f0_2<ResponseBody>> continuation);

    /**
     * Unlike the suno calls that use the package-name header, this one takes no authorization or
     * device id and sends the package name as a packageName query value.
     */
    @qk.f_2("suno/discover")
    @qk.k_2({"Accept: application/json"})
    Object discoverMusic(@t_2("packageName") String packageName, f_2<? super f0_2<DiscoveryResponse>> continuation);

    /**
     * The image is a MultipartBody.Part, which carries its own headers, so it takes no field name
     * here. The package name goes both in a header and in the packageName form field.
     */
    @l_2
    @o_2("suno/generate-from-image")
    Object generateMusicFromImage(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @q_2 MultipartBody.Part image, @q_2("prompt") RequestBody prompt, @q_2("style") RequestBody style, @q_2("title") RequestBody title, @q_2("model") RequestBody model, @q_2("packageName") RequestBody packageNameBody, @q_2("firebaseToken") RequestBody firebaseToken, f_2<? super f0_2<ResponseBody>> continuation);

    /**
     * Here instrumental and defaultParamFlag are plain booleans, while every other form field is a
     * RequestBody.
     */
    @l_2
    @o_2("suno/generate-from-hum")
    Object uploadHumAudio(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @q_2 MultipartBody.Part audio, @q_2("style") RequestBody style, @q_2("title") RequestBody title, @q_2("negativeTags") RequestBody negativeTags, @q_2("model") RequestBody model, @q_2("instrumental") boolean instrumental, @q_2("defaultParamFlag") boolean defaultParamFlag, @q_2("packageName") RequestBody packageNameBody, @q_2("firebaseToken") RequestBody firebaseToken, f_2<? super f0_2<ResponseBody>> continuation);

    @o_2("suno/separate-vocal")
    Object separateVocal(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @qk.a_2 SeparateVocalRequest request, f_2<? super f0_2<ResponseBody>> continuation);

    @l_2
    @o_2("suno/voice-clone")
    Object cloneVoice(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @q_2("name") RequestBody name, @q_2("action") RequestBody action, @q_2("model_name") RequestBody modelName, @q_2("firebaseToken") RequestBody firebaseToken, @q_2 MultipartBody.Part audio, f_2<? super f0_2<ResponseBody>> continuation);

    /**
     * The two audio parts are unnamed because each part carries its own headers.
     */
    @l_2
    @o_2("suno/voice-train")
    Object trainVoice(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @q_2("name") RequestBody name, @q_2("firebaseToken") RequestBody firebaseToken, @q_2 MultipartBody.Part firstPart, @q_2 MultipartBody.Part secondPart, f_2<? super f0_2<ResponseBody>> continuation);

    @qk.f_2("suno/user-songs")
    Object getUserSongHistory(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @t_2("limit") int limit, f_2<? super f0_2<SongHistoryResponse>> continuation);

    /**
     * All descriptive fields are RequestBody values, followed by two unnamed file parts.
     */
    @l_2
    @o_2("video/generate")
    Object generateVideo(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @q_2("name") RequestBody name, @q_2("mood") RequestBody mood, @q_2("music_genre") RequestBody musicGenre, @q_2("performance_style") RequestBody performanceStyle, @q_2("resolution") RequestBody resolution, @q_2("video_duration") RequestBody videoDuration, @q_2("firebaseToken") RequestBody firebaseToken, @q_2 MultipartBody.Part firstPart, @q_2 MultipartBody.Part secondPart, f_2<? super f0_2<VideoClip.VideoClipResponse>> continuation);

    @qk.f_2("video/v2/user-videos")
    Object getUserVideoHistory(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @t_2("limit") int limit, f_2<? super f0_2<VideoHistoryResponse>> continuation);

    @o_2("suno/lyrics")
    Object createLyrics(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @qk.a_2 CreateLyricsRequest request, f_2<? super f0_2<ResponseBody>> continuation);

    @o_2("suno/upload-cover")
    Object uploadCover(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @qk.a_2 UploadCoverRequest request, f_2<? super f0_2<ResponseBody>> continuation);

    /**
     * The {id} placeholder is filled from the id argument, whose name must match the placeholder.
     */
    @b_2("video/generated/{id}")
    Object deleteVideo(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @s_2("id") String id, f_2<? super f0_2<ResponseBody>> continuation);

    @b_2("suno/songs/{id}")
    Object deleteSong(@i_2("Authorization") String authorization, @i_2("package-name") String packageName, @i_2("X-Device-Id") String deviceId, @s_2("id") String id, f_2<? super f0_2<ResponseBody>> continuation);

    /**
     * This applies default arguments. Mask bit 8 is the fourth parameter, limit, so mask 8 sends
     * limit 100 and mask 0 keeps the caller's value. A non-null handler is rejected.
     */
    static Object getUserVideoHistory$default(MusicApi api, String authorization, String packageName, String deviceId, int limit, f_2 continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserVideoHistory");
        } else {
            if ((mask & 8) != 0) {
                limit = 100;
            }

            return api.getUserVideoHistory(authorization, packageName, deviceId, limit, continuation);
        }
    }

    /**
     * Same scheme as the video history defaults: mask bit 8 means limit was omitted and becomes
     * 100.
     */
    static Object getUserSongHistory$default(MusicApi api, String authorization, String packageName, String deviceId, int limit, f_2 continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserSongHistory");
        } else {
            if ((mask & 8) != 0) {
                limit = 100;
            }

            return api.getUserSongHistory(authorization, packageName, deviceId, limit, continuation);
        }
    }
}
