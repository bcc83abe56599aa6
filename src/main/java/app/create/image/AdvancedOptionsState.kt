/*
 * Holds the advanced song options, each field defaulting to a preset value.
 */
package app.create.image

data class AdvancedOptionsState(
    val songName: String = "",
    val selectedVocal: VocalGender = VocalGender.FEMALE,
    val recordingType: RecordingStyle = RecordingStyle.STUDIO,
    val instrumental: OptionFlags = OptionFlags.WITH_VOCAL,
)
