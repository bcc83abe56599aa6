/*
 * Nine generation modes: hum, cover and video clip, each in three numbered variants.
 */
package app.generation;

enum class GenerationMode {
    HUM_1,
    HUM_2,
    HUM_3,
    COVER_1,
    COVER_2,
    COVER_3,
    VIDEO_CLIP_1,
    VIDEO_CLIP_2,
    VIDEO_CLIP_3;
}
