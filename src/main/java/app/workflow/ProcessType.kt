package app.workflow

/** What a song is handed on to from its menu; isSingle tells the video workflows that need no track. */
enum class ProcessType {
    AI_COVER,
    CREATE_VIDEO,
    SHARE;

    companion object {
        /** The "clip and song" workflows (gallador_clip_and_N) take a track; any other one is made from the image alone. */
        fun isSingle(workFlowName: String?): Boolean = workFlowName?.startsWith("gallador_clip_and_") != true
    }
}
