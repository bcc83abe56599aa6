package convertformat

/** A target format of the converter: the file extension FfmpegManager.convertFormat encodes for, and the chip's label. */
enum class AudioFormat(val ext: String, val label: String) {
    MP3("mp3", "MP3"),
    WAV("wav", "WAV"),
    FLAC("flac", "FLAC"),
    M4A("m4a", "M4A"),
    AAC("aac", "AAC"),
    OGG("ogg", "OGG"),
}
