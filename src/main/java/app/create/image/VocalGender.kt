package app.create.image

import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * The vocal of the advanced options: value is what a generation request sends as vocalGender
 * ("m"/"f"), displayName goes into the image prompt, labelRes/iconRes draw the sheet's buttons.
 */
enum class VocalGender(val value: String, val displayName: String, val labelRes: Int, val iconRes: Int) {
    MALE("m", "Male", StringIds.vocal_male, R.drawable.ic_mic_24dp),
    FEMALE("f", "Female", StringIds.vocal_female, R.drawable.ic_mic_24dp),
}
