/*
 * Declares Retrofit GET endpoints for user credits, subscription tiers, token packages, song token
 * costs and video assistants, all called from Kotlin coroutines. Each method takes a trailing
 * Continuation and returns Object, which is how a Kotlin suspend function looks from Java, and
 * resumes with a Retrofit Response wrapping the parsed body. Tier and package lookups put the
 * package name in the path. The credits and video-assistant calls send it as a header along with
 * the Authorization token and device id.
 */
package app.api;

import com.quatezo.chatgpt.user_info.models.SubscriptionTier;
import com.quatezo.chatgpt.user_info.models.SunoTokenCostModel;
import com.quatezo.chatgpt.user_info.models.TokenPackage;
import com.quatezo.chatgpt.user_info.models.UserTokenInfo;
import com.quatezo.chatgpt.user_info.models.VideoCostInfo;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserInfoApi {

    @GET("users/me/credits/v2")
    Object getUserCredits(@Header("package-name") String packageName, @Header("Authorization") String token, @Header("X-Device-Id") String deviceId, Continuation<? super Response<UserTokenInfo>> continuation);

    /**
     * Retrofit URL-encodes packageName into {pn}.
     */
    @GET("subscription-tiers/{pn}")
    Object getSubscriptionTiers(@Path("pn") String packageName, Continuation<? super Response<List<SubscriptionTier>>> continuation);

    @GET("token-packages/{pn}")
    Object getTokenPackages(@Path("pn") String packageName, Continuation<? super Response<List<TokenPackage>>> continuation);

    @GET("suno/token-costs")
    Object getSunoTokenCosts(Continuation<? super Response<SunoTokenCostModel>> continuation);

    /**
     * The package name goes out twice, as the packageName query parameter and as the package-name
     * header, from two separate arguments that callers must keep consistent.
     */
    @GET("video-assistants")
    Object getVideoAssistants(@Query("packageName") String packageName, @Header("package-name") String headerPackageName, @Header("Authorization") String token, @Header("X-Device-Id") String deviceId, Continuation<? super Response<List<VideoCostInfo>>> continuation);

}
