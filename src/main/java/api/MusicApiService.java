package api;

import aj.f_2;

import com.zenmevia.aimusic.api.model.CreateLyricsRequest;
import com.zenmevia.aimusic.api.model.GenerateMusicRequest;
import com.zenmevia.aimusic.api.model.OtherVocal;
import com.zenmevia.aimusic.api.model.SampleSongsResponse;
import com.zenmevia.aimusic.api.model.SampleVideosResponse;
import com.zenmevia.aimusic.api.model.SeparateVocalRequest;
import com.zenmevia.aimusic.api.model.SongHistoryResponse;
import com.zenmevia.aimusic.api.model.SplitStemRequest;
import com.zenmevia.aimusic.api.model.UploadCoverRequest;
import com.zenmevia.aimusic.api.model.VideoClip$VideoClipResponse;
import com.zenmevia.aimusic.api.model.VideoHistoryResponse;
import com.zenmevia.aimusic.messaging.MusicResponse;
import com.zenmevia.aimusic.ui.video_clip.format.VideoStyleFormat;

import java.util.List;

import nk.f0_2;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import pk.b_2;
import pk.i_2;
import pk.l_2;
import pk.o_2;
import pk.q_2;
import pk.s_2;
import pk.t_2;

/**
 * Remote API for music, video and vocal generation endpoints.
 */
public interface MusicApiService {

    @pk.f_2("v1/video_styles_v2")
    Object getVideoStyles(
            @t_2("version") int version,
            @t_2("type") String type,
            f_2<? super List<VideoStyleFormat>> continuation);

    @pk.f_2("suno/status")
    Object getSunoStatus(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @t_2("taskId") String taskId,
            f_2<? super f0_2<MusicResponse>> continuation);

    @pk.f_2("v1/songs")
    Object getSampleSongs(f_2<? super List<SampleSongsResponse>> continuation);

    @b_2("video/generated/{id}")
    Object deleteGeneratedVideo(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @s_2("id") String videoId,
            f_2<? super f0_2<ResponseBody>> continuation);

    @l_2
    @o_2("suno/voice-train")
    Object trainSunoVoice(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @q_2("name") RequestBody name,
            @q_2("firebaseToken") RequestBody firebaseToken,
            @q_2 MultipartBody.Part audioFile,
            @q_2 MultipartBody.Part referenceAudioFile,
            f_2<? super f0_2<ResponseBody>> continuation);

    @l_2
    @o_2("video/generate")
    Object generateVideo(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @q_2("name") RequestBody name,
            @q_2("mood") RequestBody mood,
            @q_2("music_genre") RequestBody musicGenre,
            @q_2("performance_style") RequestBody performanceStyle,
            @q_2("resolution") RequestBody resolution,
            @q_2("video_duration") RequestBody videoDuration,
            @q_2("firebaseToken") RequestBody firebaseToken,
            @q_2 MultipartBody.Part image,
            @q_2 MultipartBody.Part audio,
            f_2<? super f0_2<VideoClip$VideoClipResponse>> continuation);

    @pk.f_2("v1/song_tutorials")
    Object getSongTutorials(f_2<? super List<SampleSongsResponse>> continuation);

    @pk.f_2("v1/video_tutorials")
    Object getVideoTutorials(f_2<? super List<SampleVideosResponse>> continuation);

    @o_2("suno/split-stem")
    Object splitStem(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @pk.a_2 SplitStemRequest splitStemRequest,
            f_2<? super f0_2<ResponseBody>> continuation);

    @pk.f_2("video/v2/user-videos")
    Object getUserVideoHistory(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @t_2("limit") int limit,
            f_2<? super f0_2<VideoHistoryResponse>> continuation);

    @o_2("suno/lyrics")
    Object createLyrics(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @pk.a_2 CreateLyricsRequest createLyricsRequest,
            f_2<? super f0_2<ResponseBody>> continuation);

    @o_2("suno/separate-vocal")
    Object separateVocal(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @pk.a_2 SeparateVocalRequest separateVocalRequest,
            f_2<? super f0_2<ResponseBody>> continuation);

    @pk.f_2("v1/other_vocals")
    Object getOtherVocals(f_2<? super List<OtherVocal>> continuation);

    @pk.f_2("suno/user-songs")
    Object getUserSongHistory(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @t_2("limit") int limit,
            f_2<? super f0_2<SongHistoryResponse>> continuation);

    @l_2
    @o_2("suno/generate-from-image")
    Object generateSunoFromImage(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @q_2 MultipartBody.Part file,
            @q_2("prompt") RequestBody prompt,
            @q_2("style") RequestBody style,
            @q_2("title") RequestBody title,
            @q_2("model") RequestBody model,
            @q_2("packageName") RequestBody packageNamePart,
            @q_2("firebaseToken") RequestBody firebaseToken,
            f_2<? super f0_2<ResponseBody>> continuation);

    @l_2
    @o_2("suno/generate-from-hum")
    Object generateSunoFromHum(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @q_2 MultipartBody.Part humFile,
            @q_2("style") RequestBody style,
            @q_2("title") RequestBody title,
            @q_2("negativeTags") RequestBody negativeTags,
            @q_2("model") RequestBody model,
            @q_2("instrumental") boolean instrumental,
            @q_2("defaultParamFlag") boolean defaultParamFlag,
            @q_2("packageName") RequestBody packageNamePart,
            @q_2("firebaseToken") RequestBody firebaseToken,
            f_2<? super f0_2<ResponseBody>> continuation);

    @o_2("suno/upload-cover")
    Object uploadCover(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @pk.a_2 UploadCoverRequest uploadCoverRequest,
            f_2<? super f0_2<ResponseBody>> continuation);

    @l_2
    @o_2("suno/voice-clone")
    Object cloneVoice(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @q_2("name") RequestBody name,
            @q_2("action") RequestBody action,
            @q_2("model_name") RequestBody modelName,
            @q_2("firebaseToken") RequestBody token,
            @q_2 MultipartBody.Part multipart,
            f_2<? super f0_2<ResponseBody>> continuation);

    @o_2("suno/generate")
    Object generateSuno(
            @i_2("Authorization") String authorization,
            @i_2("package-name") String packageName,
            @i_2("X-Device-Id") String deviceId,
            @pk.a_2 GenerateMusicRequest generateMusicRequest,
            f_2<? super f0_2<ResponseBody>> continuation);

    static Object getUserVideoHistory$default(
            MusicApiService musicApi,
            String authorization,
            String packageName,
            String deviceId,
            int limit,
            f_2 continuation,
            int defaultMask,
            Object superHandler) {
        if (superHandler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserVideoHistory");
        } else {
            if ((defaultMask & 8) != 0) {
                limit = 100;
            }
            return musicApi.getUserVideoHistory(authorization, packageName, deviceId, limit, continuation);
        }
    }

    static Object getUserSongHistory$default(
            MusicApiService musicApi,
            String authorization,
            String packageName,
            String deviceId,
            int limit,
            f_2 continuation,
            int defaultMask,
            Object superHandler) {
        if (superHandler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserSongHistory");
        } else {
            if ((defaultMask & 8) != 0) {
                limit = 100;
            }
            return musicApi.getUserSongHistory(authorization, packageName, deviceId, limit, continuation);
        }
    }
}
