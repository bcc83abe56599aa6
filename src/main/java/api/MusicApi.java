/*
 * Declares HTTP endpoints as a Retrofit interface whose methods are Kotlin suspend functions: each
 * takes a trailing Continuation and returns Object, because a suspending call may hand back a
 * suspension marker instead of the value. Authenticated calls all pass the same three headers,
 * Authorization, package-name and X-Device-Id, while the catalog reads for video styles,
 * tutorials, samples, other vocals and discovery send none of them. The endpoints fall into
 * JSON-body posts, multipart uploads that pair file parts with text RequestBody fields, limited
 * history reads and path-keyed deletes. The two static $default helpers fill in the history limit
 * when a caller omits it.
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

public interface MusicApi {
    /**
     * Looks up status for one task named by the taskId query parameter and parses the body into
     * MusicResponse; the Response wrapper lets the caller read the HTTP code before the body.
     */
    @retrofit2.http.GET("suno/status")
    Object getMusicStatus(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Query("taskId") String taskId, Continuation<? super Response<MusicResponse>> continuation);

    /**
     * Catalog read filtered by the version and type query parameters; with a bare List return
     * type, Retrofit throws on a non-2xx status instead of returning an empty list.
     */
    @retrofit2.http.GET("v1/video_styles_v2")
    Object getVideoStyles(@Query("version") int version, @Query("type") String type, Continuation<? super List<VideoStyleFormat>> continuation);

    /**
     * Same shape as the other catalog reads: no headers and no parameters, with the body converted
     * straight into the list.
     */
    @retrofit2.http.GET("v1/song_tutorials")
    Object getSongTutorials(Continuation<? super List<SampleSongsResponse>> continuation);

    @retrofit2.http.GET("v1/video_tutorials")
    Object getVideoTutorials(Continuation<? super List<SampleVideosResponse>> continuation);

    @retrofit2.http.GET("v1/songs")
    Object getSongSamples(Continuation<? super List<SampleSongsResponse>> continuation);

    @retrofit2.http.GET("v1/other_vocals")
    Object getOtherVocals(Continuation<? super List<OtherVocal>> continuation);

    /**
     * The request object is serialized by whatever converter Retrofit is built with; the reply
     * stays a raw ResponseBody, so the caller must parse it and close it.
     */
    @POST("suno/generate")
    Object generateMusic(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @retrofit2.http.Body GenerateMusicRequest request, Continuation<? super Response<ResponseBody>> continuation);

    @POST("suno/split-stem")
    Object splitStem(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @retrofit2.http.Body SplitStemRequest request, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The Accept header is fixed by annotation, and the package name travels here as a query
     * parameter rather than the package-name header the authenticated calls use.
     */
    @retrofit2.http.GET("suno/discover")
    @retrofit2.http.Headers({"Accept: application/json"})
    Object discoverMusic(@Query("packageName") String packageName, Continuation<? super Response<DiscoveryResponse>> continuation);

    /**
     * The image part has no name in its annotation because a MultipartBody.Part carries its own
     * form name; the package name is sent twice, once as a header and once as a text part.
     */
    @Multipart
    @POST("suno/generate-from-image")
    Object generateMusicFromImage(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Part MultipartBody.Part image, @Part("prompt") RequestBody prompt, @Part("style") RequestBody style, @Part("title") RequestBody title, @Part("model") RequestBody model, @Part("packageName") RequestBody packageNameBody, @Part("firebaseToken") RequestBody firebaseToken, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Unlike the other fields, instrumental and defaultParamFlag are plain booleans, so Retrofit
     * turns them into part bodies through its converter rather than taking ready RequestBody
     * values.
     */
    @Multipart
    @POST("suno/generate-from-hum")
    Object uploadHumAudio(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Part MultipartBody.Part audio, @Part("style") RequestBody style, @Part("title") RequestBody title, @Part("negativeTags") RequestBody negativeTags, @Part("model") RequestBody model, @Part("instrumental") boolean instrumental, @Part("defaultParamFlag") boolean defaultParamFlag, @Part("packageName") RequestBody packageNameBody, @Part("firebaseToken") RequestBody firebaseToken, Continuation<? super Response<ResponseBody>> continuation);

    @POST("suno/separate-vocal")
    Object separateVocal(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @retrofit2.http.Body SeparateVocalRequest request, Continuation<? super Response<ResponseBody>> continuation);

    @Multipart
    @POST("suno/voice-clone")
    Object cloneVoice(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Part("name") RequestBody name, @Part("action") RequestBody action, @Part("model_name") RequestBody modelName, @Part("firebaseToken") RequestBody firebaseToken, @Part MultipartBody.Part audio, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Both audio parts are unnamed MultipartBody.Part values sent in parameter order, so firstPart
     * comes before secondPart in the request body.
     */
    @Multipart
    @POST("suno/voice-train")
    Object trainVoice(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Part("name") RequestBody name, @Part("firebaseToken") RequestBody firebaseToken, @Part MultipartBody.Part firstPart, @Part MultipartBody.Part secondPart, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Callers that omit limit reach this through getUserSongHistory$default, which supplies 100.
     */
    @retrofit2.http.GET("suno/user-songs")
    Object getUserSongHistory(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Query("limit") int limit, Continuation<? super Response<SongHistoryResponse>> continuation);

    /**
     * Six text fields plus two file parts; the reply is parsed into VideoClip.VideoClipResponse
     * rather than left raw.
     */
    @Multipart
    @POST("video/generate")
    Object generateVideo(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Part("name") RequestBody name, @Part("mood") RequestBody mood, @Part("music_genre") RequestBody musicGenre, @Part("performance_style") RequestBody performanceStyle, @Part("resolution") RequestBody resolution, @Part("video_duration") RequestBody videoDuration, @Part("firebaseToken") RequestBody firebaseToken, @Part MultipartBody.Part firstPart, @Part MultipartBody.Part secondPart, Continuation<? super Response<VideoClip.VideoClipResponse>> continuation);

    @retrofit2.http.GET("video/v2/user-videos")
    Object getUserVideoHistory(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Query("limit") int limit, Continuation<? super Response<VideoHistoryResponse>> continuation);

    @POST("suno/lyrics")
    Object createLyrics(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @retrofit2.http.Body CreateLyricsRequest request, Continuation<? super Response<ResponseBody>> continuation);

    @POST("suno/upload-cover")
    Object uploadCover(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @retrofit2.http.Body UploadCoverRequest request, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The id is substituted into the path segment, which Retrofit URL-encodes by default, so a
     * slash in the id is encoded rather than splitting the path.
     */
    @DELETE("video/generated/{id}")
    Object deleteVideo(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Path("id") String id, Continuation<? super Response<ResponseBody>> continuation);

    @DELETE("suno/songs/{id}")
    Object deleteSong(@Header("Authorization") String authorization, @Header("package-name") String packageName, @Header("X-Device-Id") String deviceId, @Path("id") String id, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Kotlin default-argument bridge: bit 8 of mask is set when the fourth value parameter, limit,
     * was omitted, so mask 8 replaces whatever limit was passed with 100 while mask 0 keeps the
     * caller's value; a non-null handler marks a super call, which this bridge rejects.
     */
    static Object getUserVideoHistory$default(MusicApi api, String authorization, String packageName, String deviceId, int limit, Continuation continuation, int mask, Object handler) {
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
     * Same bridge for song history: with mask 8 the request goes out with limit=100.
     */
    static Object getUserSongHistory$default(MusicApi api, String authorization, String packageName, String deviceId, int limit, Continuation continuation, int mask, Object handler) {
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
