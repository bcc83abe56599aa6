/*
 * Gson-mapped record of fourteen integer token costs, one per operation, read from hyphenated JSON
 * keys such as generate-from-hum.
 */
package app.token;

import com.google.gson.annotations.SerializedName;

data class SunoTokenCostInfo(
    @SerializedName("generate")
    val generate: Int,
    @SerializedName("generate-from-image")
    val generate_from_image: Int,
    @SerializedName("generate-from-hum")
    val generate_from_hum: Int,
    @SerializedName("upload-cover")
    val upload_cover: Int,
    @SerializedName("lyrics")
    val lyrics: Int,
    @SerializedName("extend")
    val extend: Int,
    @SerializedName("upload-extend")
    val upload_extend: Int,
    @SerializedName("add-instrumental")
    val add_instrumental: Int,
    @SerializedName("add-vocals")
    val add_vocals: Int,
    @SerializedName("record-info")
    val record_info: Int,
    @SerializedName("voice-train")
    val voice_train: Int,
    @SerializedName("voice-clone")
    val voice_clone: Int,
    @SerializedName("separate-vocal")
    val seperate_vocal: Int,
    @SerializedName("split-stem")
    val split_item: Int
)
