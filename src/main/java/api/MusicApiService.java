/*
 * Declares the HTTP endpoints for music, lyrics, voice, stem and video work as a Retrofit
 * interface whose methods are Kotlin suspend functions, each taking a trailing Continuation and
 * returning either the result or the suspension marker as Object. The catalog lists under v1 send
 * no headers and return bare lists. Most other calls send Authorization, package-name and
 * X-Device-Id headers and return a Response, which leaves status checks to the caller. Multipart
 * calls send text fields as RequestBody parts next to file parts, and two static helpers fill in a
 * default history limit of 100 before delegating.
 */
package api;

import kotlin.coroutines.Continuation;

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

import retrofit2.Response;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Remote API for music, video and vocal generation endpoints.
 */
public interface MusicApiService {

    /**
     * Both query values are appended to the URL, and Retrofit leaves a null type out of the query.
     */
    @retrofit2.http.GET("v1/video_styles_v2")
    Object getVideoStyles(
            @Query("version") int version,
            @Query("type") String type,
            Continuation<? super List<VideoStyleFormat>> continuation);

    /**
     * Fetches a task's status by taskId; the Response wrapper keeps a non-2xx reply from throwing,
     * so the caller can read the status code.
     */
    @retrofit2.http.GET("suno/status")
    Object getSunoStatus(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Query("taskId") String taskId,
            Continuation<? super Response<MusicResponse>> continuation);

    /**
     * Endpoints that return a bare list have no Response wrapper, so Retrofit raises an
     * HttpException on a non-2xx reply instead of returning it.
     */
    @retrofit2.http.GET("v1/songs")
    Object getSampleSongs(Continuation<? super List<SampleSongsResponse>> continuation);

    /**
     * The id is put into the path segment, and Retrofit URL-encodes it, so a slash in videoId does
     * not create extra segments.
     */
    @DELETE("video/generated/{id}")
    Object deleteGeneratedVideo(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Path("id") String videoId,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The unnamed MultipartBody.Part parameters must already carry their own form-data headers,
     * unlike the RequestBody parts, whose names come from the annotations.
     */
    @Multipart
    @POST("suno/voice-train")
    Object trainSunoVoice(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Part("name") RequestBody name,
            @Part("firebaseToken") RequestBody firebaseToken,
            @Part MultipartBody.Part audioFile,
            @Part MultipartBody.Part referenceAudioFile,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Sends nine parts, seven named text fields plus the image and audio files, and the reply is
     * parsed into VideoClip.VideoClipResponse instead of being returned raw.
     */
    @Multipart
    @POST("video/generate")
    Object generateVideo(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Part("name") RequestBody name,
            @Part("mood") RequestBody mood,
            @Part("music_genre") RequestBody musicGenre,
            @Part("performance_style") RequestBody performanceStyle,
            @Part("resolution") RequestBody resolution,
            @Part("video_duration") RequestBody videoDuration,
            @Part("firebaseToken") RequestBody firebaseToken,
            @Part MultipartBody.Part image,
            @Part MultipartBody.Part audio,
            Continuation<? super Response<VideoClip.VideoClipResponse>> continuation);

    @retrofit2.http.GET("v1/song_tutorials")
    Object getSongTutorials(Continuation<? super List<SampleSongsResponse>> continuation);

    @retrofit2.http.GET("v1/video_tutorials")
    Object getVideoTutorials(Continuation<? super List<SampleVideosResponse>> continuation);

    /**
     * The body object is serialized by the converter the Retrofit instance uses, and the raw
     * ResponseBody is returned for the caller to parse.
     */
    @POST("suno/split-stem")
    Object splitStem(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @retrofit2.http.Body SplitStemRequest splitStemRequest,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * limit is sent as a query value; callers that omit it go through getUserVideoHistory$default
     * and get 100.
     */
    @retrofit2.http.GET("video/v2/user-videos")
    Object getUserVideoHistory(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Query("limit") int limit,
            Continuation<? super Response<VideoHistoryResponse>> continuation);

    @POST("suno/lyrics")
    Object createLyrics(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @retrofit2.http.Body CreateLyricsRequest createLyricsRequest,
            Continuation<? super Response<ResponseBody>> continuation);

    @POST("suno/separate-vocal")
    Object separateVocal(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @retrofit2.http.Body SeparateVocalRequest separateVocalRequest,
            Continuation<? super Response<ResponseBody>> continuation);

    @retrofit2.http.GET("v1/other_vocals")
    Object getOtherVocals(Continuation<? super List<OtherVocal>> continuation);

    /**
     * Uses the same headers and limit handling as the video history call, with a default of 100
     * through getUserSongHistory$default.
     */
    @retrofit2.http.GET("suno/user-songs")
    Object getUserSongHistory(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Query("limit") int limit,
            Continuation<? super Response<SongHistoryResponse>> continuation);

    /**
     * The package name is sent twice, once as the package-name header and once as a packageName
     * form part; file is the image part.
     */
    @Multipart
    @POST("suno/generate-from-image")
    Object generateSunoFromImage(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Part MultipartBody.Part file,
            @Part("prompt") RequestBody prompt,
            @Part("style") RequestBody style,
            @Part("title") RequestBody title,
            @Part("model") RequestBody model,
            @Part("packageName") RequestBody packageNamePart,
            @Part("firebaseToken") RequestBody firebaseToken,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * instrumental and defaultParamFlag are plain booleans, so Retrofit's part converter turns
     * them into parts instead of the caller building a RequestBody.
     */
    @Multipart
    @POST("suno/generate-from-hum")
    Object generateSunoFromHum(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Part MultipartBody.Part humFile,
            @Part("style") RequestBody style,
            @Part("title") RequestBody title,
            @Part("negativeTags") RequestBody negativeTags,
            @Part("model") RequestBody model,
            @Part("instrumental") boolean instrumental,
            @Part("defaultParamFlag") boolean defaultParamFlag,
            @Part("packageName") RequestBody packageNamePart,
            @Part("firebaseToken") RequestBody firebaseToken,
            Continuation<? super Response<ResponseBody>> continuation);

    @POST("suno/upload-cover")
    Object uploadCover(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @retrofit2.http.Body UploadCoverRequest uploadCoverRequest,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The token parameter fills the part named in its annotation, and multipart is the only file
     * part.
     */
    @Multipart
    @POST("suno/voice-clone")
    Object cloneVoice(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @Part("name") RequestBody name,
            @Part("action") RequestBody action,
            @Part("model_name") RequestBody modelName,
            @Part("firebaseToken") RequestBody token,
            @Part MultipartBody.Part multipart,
            Continuation<? super Response<ResponseBody>> continuation);

    @POST("suno/generate")
    Object generateSuno(
            @Header("Authorization") String authorization,
            @Header("package-name") String packageName,
            @Header("X-Device-Id") String deviceId,
            @retrofit2.http.Body GenerateMusicRequest generateMusicRequest,
            Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Sends no auth or device headers; the package name goes as a query value, and the fixed
     * Accept header asks for JSON.
     */
    @retrofit2.http.GET("suno/discover")
    @retrofit2.http.Headers({"Accept: application/json"})
    Object discoverMusic(
            @Query("packageName") String packageName,
            Continuation<? super Response<DiscoveryResponse>> continuation);

    /**
     * Bridge for Kotlin default arguments, where defaultMask holds one bit per parameter position
     * and bit 8 marks the fourth, limit. For example, a mask of 8 replaces any passed limit with
     * 100, while a mask of 0 keeps the caller's value.
     */
    static Object getUserVideoHistory$default(
            MusicApiService musicApi,
            String authorization,
            String packageName,
            String deviceId,
            int limit,
            Continuation continuation,
            int defaultMask,
            Object superHandler) {
        // A non-null superHandler means a super call, which this bridge rejects.
        if (superHandler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserVideoHistory");
        } else {
            if ((defaultMask & 8) != 0) {
                limit = 100;
            }
            return musicApi.getUserVideoHistory(authorization, packageName, deviceId, limit, continuation);
        }
    }

    /**
     * Mirrors getUserVideoHistory$default for song history: mask bit 8 again swaps limit for 100,
     * and a super call throws.
     */
    static Object getUserSongHistory$default(
            MusicApiService musicApi,
            String authorization,
            String packageName,
            String deviceId,
            int limit,
            Continuation continuation,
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
