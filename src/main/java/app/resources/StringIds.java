/*
 * Maps close to a thousand symbolic string labels to int identifiers, each held in a public static
 * field of an abstract class that cannot be instantiated directly and has no methods. Callers read
 * a field by name, for example StringIds.apply, to obtain its id; the class holds no strings and
 * does no lookup itself. Values rise strictly in declaration order, so no two fields share an id
 * and an id names at most one field here. The fields are static but not final, so they are set
 * once when the class is initialized, are not compile-time constants, and can be reassigned by any
 * code, which changes what every later reader sees.
 */
package app.resources;

/**
 * This class contains all referenced StringResources
 * Reference strings using StringIds.[string_label_1]
 */
public abstract class StringIds {
    /**
     * Lowest id in the class. Every later field holds a larger value, so a value below 2132017181
     * or above the last field's 2132018654 names no field here. The fields are not final, so they
     * cannot appear as case labels in a switch, which needs constant expressions; compare with
     * if/else or a map instead.
     */
    public static int ad_free_experience = 2132017181;
    public static int add_credits = 2132017182;
    public static int add_my_voice = 2132017183;
    public static int add_tokens = 2132017184;
    public static int adjust_app_token = 2132017185;
    public static int adjust_first_launch_event = 2132017186;
    /**
     * The eight adjust_speed fields take consecutive ids from 2132017187 to 2132017194 in sorted
     * name order. So adjust_speed_control_desc (188) comes before adjust_speed_control_title
     * (189), and adjust_speed_desc (190) comes after both control entries.
     */
    public static int adjust_speed = 2132017187;
    public static int adjust_speed_control_desc = 2132017188;
    public static int adjust_speed_control_title = 2132017189;
    public static int adjust_speed_desc = 2132017190;
    public static int adjust_speed_failed = 2132017191;
    public static int adjust_speed_preview_desc = 2132017192;
    public static int adjust_speed_preview_title = 2132017193;
    public static int adjust_speed_title = 2132017194;
    public static int adjusted_length_label = 2132017195;
    public static int advanced_options = 2132017196;
    public static int ai_audio_separation = 2132017197;
    public static int ai_audio_separation_subtitle = 2132017198;
    public static int ai_builds_your_track = 2132017199;
    public static int ai_builds_your_track_desc = 2132017200;
    public static int ai_cover_song = 2132017201;
    public static int ai_studio_badge_content_desc = 2132017202;
    public static int alfarock = 2132017203;
    public static int all_tokens = 2132017204;
    public static int all_video_credits = 2132017205;
    /**
     * The ids jump from 2132017205 on the line above to 2132017210 here. No field in this class
     * holds the four values in between, so looking up one of them finds no name.
     */
    public static int apology_song = 2132017210;
    public static int app_full_name = 2132017211;
    public static int app_name = 2132017212;
    public static int app_name_header = 2132017213;
    /**
     * No field here holds 2132017214. The ids skip from app_name_header (213) to apply (215).
     */
    public static int apply = 2132017215;
    public static int apply_genre_change = 2132017216;
    public static int apply_speed = 2132017217;
    public static int audio_settings = 2132017218;
    /**
     * The two auto_renewal_text fields are separate ids, 2132017221 and 2132017222. Choosing
     * between them chooses a different entry, and nothing here links one to the other.
     */
    public static int auto_renewable = 2132017219;
    public static int auto_renewable_feature = 2132017220;
    public static int auto_renewal_text_with_offer = 2132017221;
    public static int auto_renewal_text_without_offer = 2132017222;
    /**
     * The ids skip 2132017223 between auto_renewal_text_without_offer and this field.
     */
    public static int available_again_tomorrow = 2132017224;
    public static int available_genres_label = 2132017225;
    public static int baby_song = 2132017226;
    /**
     * back, back_home and back_to_home hold three distinct ids (227, 228, 229). Replacing one with
     * another in calling code selects a different entry, even though the names overlap.
     */
    public static int back = 2132017227;
    public static int back_home = 2132017228;
    public static int back_to_home = 2132017229;
    public static int backing_vocals = 2132017230;
    public static int balkan = 2132017231;
    public static int bass = 2132017232;
    /**
     * These three fields break alphabetical order, since they sit between bass and
     * best_for_active_creators. They still follow the numbering rule: they take 2132017233 to 235,
     * the next values after bass. Ids track declaration order, not sorted names.
     */
    public static int gallador_hear_you = 2132017233;
    public static int gallador_hear_you_desc = 2132017234;
    public static int gallador_hear_you_text = 2132017235;
    public static int best_for_active_creators = 2132017236;
    public static int best_for_casual_use = 2132017237;
    public static int best_for_pro_creators = 2132017238;
    public static int better_results_recording = 2132017239;
    public static int birthday_song = 2132017240;
    public static int black_metal = 2132017241;
    public static int bossanova = 2132017242;
    /**
     * The ids skip from bossanova (242) to brass (248), leaving five values unused here.
     */
    public static int brass = 2132017248;
    public static int breakup_song = 2132017249;
    /**
     * btn_continue (2132017250) and continue_btn (2132017340) are unrelated fields with different
     * ids, so code using one does not pick up the other.
     */
    public static int btn_continue = 2132017250;
    /**
     * The gap before this field is the first long one. After btn_continue at 250 the next id is
     * 275, so 24 values are unused.
     */
    public static int casual_movement = 2132017275;
    public static int catch_the_moment = 2132017276;
    public static int celebration_song = 2132017277;
    public static int change_format = 2132017279;
    public static int change_genre = 2132017280;
    /**
     * The change_genre fields run from 2132017280 to 288 in sorted order. change_genre_coming_soon
     * (281) falls inside that run, so a numeric range over these ids includes it.
     */
    public static int change_genre_coming_soon = 2132017281;
    public static int change_genre_control_desc = 2132017282;
    public static int change_genre_control_title = 2132017283;
    public static int change_genre_desc = 2132017284;
    public static int change_genre_failed = 2132017285;
    public static int change_genre_preview_desc = 2132017286;
    public static int change_genre_preview_title = 2132017287;
    public static int change_genre_title = 2132017288;
    public static int change_vocal = 2132017289;
    /**
     * The ids skip three values, 290 to 292, between change_vocal and this field.
     */
    public static int chillwave = 2132017293;
    public static int choose_from_gallery = 2132017294;
    public static int choose_one_desc = 2132017295;
    public static int choose_one_title = 2132017296;
    public static int choose_photo = 2132017297;
    public static int choose_size = 2132017298;
    public static int choose_song = 2132017299;
    public static int choose_the_moment = 2132017300;
    public static int choose_version = 2132017301;
    public static int choose_what_to_split = 2132017302;
    public static int choose_what_to_split_desc = 2132017303;
    public static int choose_your_mood = 2132017304;
    public static int christmas_melody = 2132017305;
    public static int cinematic = 2132017306;
    public static int clear_all = 2132017307;
    /**
     * These two fields, like every field here, hold only an int id (312 and 313). Reading one
     * never yields the text it refers to.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2132017312;
    public static int com_google_firebase_crashlytics_version_control_info = 2132017313;
    public static int coming_soon = 2132017314;
    /**
     * The ids jump from coming_soon (314) to 333, so eighteen values are unused between these
     * neighbours.
     */
    public static int complete_recording = 2132017333;
    public static int concert_vibe = 2132017334;
    public static int contact_us = 2132017339;
    public static int continue_btn = 2132017340;
    public static int convert_audio_format_desc = 2132017341;
    public static int convert_audio_format_title = 2132017342;
    public static int convert_format = 2132017343;
    public static int convert_format_control_desc = 2132017344;
    public static int convert_format_control_title = 2132017345;
    public static int convert_format_failed = 2132017346;
    public static int convert_format_preview_desc = 2132017347;
    public static int convert_format_preview_meta = 2132017348;
    public static int convert_format_preview_title = 2132017349;
    public static int convert_to_label = 2132017350;
    public static int cover_image_changed = 2132017353;
    public static int create_ai_cover = 2132017354;
    public static int create_describe = 2132017355;
    public static int create_image = 2132017356;
    public static int create_lyrics = 2132017357;
    public static int create_song_button = 2132017358;
    public static int create_video = 2132017359;
    /**
     * Numeric suffixes sort as text, so _1 (360) is followed by _10 (361) and then _2 (362). The
     * values continue straight from _5 (365) to _7 (366) because no _6 field exists. The id for _n
     * therefore cannot be computed from _1 plus an offset.
     */
    public static int create_without_limits_1 = 2132017360;
    public static int create_without_limits_10 = 2132017361;
    public static int create_without_limits_2 = 2132017362;
    public static int create_without_limits_3 = 2132017363;
    public static int create_without_limits_4 = 2132017364;
    public static int create_without_limits_5 = 2132017365;
    public static int create_without_limits_7 = 2132017366;
    public static int create_without_limits_8 = 2132017367;
    public static int create_without_limits_9 = 2132017368;
    public static int create_your_own_voice = 2132017369;
    public static int create_your_own_voice_desc = 2132017370;
    public static int create_your_video = 2132017371;
    public static int create_your_video_desc = 2132017372;
    public static int created_versions_for_you = 2132017373;
    public static int creation_tips = 2132017374;
    public static int creators_choice_param = 2132017375;
    public static int crop_image = 2132017376;
    /**
     * The ids skip from crop_image (376) to 385, leaving eight values unused.
     */
    public static int current_plan = 2132017385;
    public static int custom_song = 2132017386;
    public static int cut_your_track = 2132017387;
    public static int cut_your_track_desc = 2132017388;
    public static int cyberpunk = 2132017389;
    public static int daily_tokens = 2132017390;
    public static int dance_focused = 2132017391;
    public static int day_param = 2132017392;
    public static int define_your_performance = 2132017397;
    public static int delete_song = 2132017398;
    public static int delete_video = 2132017399;
    public static int describe_placeholder = 2132017400;
    public static int describe_the_song = 2132017401;
    public static int detected = 2132017403;
    public static int disco = 2132017404;
    public static int discount_param_enabled = 2132017405;
    public static int download = 2132017406;
    public static int download_audio = 2132017407;
    public static int download_started = 2132017408;
    public static int download_video = 2132017409;
    public static int downloading_music = 2132017410;
    public static int drumpbass = 2132017412;
    public static int drums = 2132017413;
    public static int dubstep = 2132017414;
    public static int edit_song_cover = 2132017415;
    public static int edit_song_name = 2132017416;
    public static int edit_video_name = 2132017417;
    public static int electronic = 2132017418;
    public static int elektroswing = 2132017419;
    public static int emotional_performance = 2132017421;
    public static int emotional_song = 2132017422;
    public static int enable_free_trial = 2132017423;
    public static int enough_recording = 2132017424;
    public static int enter_song_name = 2132017425;
    public static int error = 2132017426;
    /**
     * The error fields are not consecutive. The ids go 426 for error, then 428, 430 and 433, with
     * 427, 429, 431 and 432 unused.
     */
    public static int error_duration = 2132017428;
    public static int error_empty_file_name = 2132017430;
    public static int error_invalid_audio_file = 2132017433;
    /**
     * The twelve error_message fields are numbered in suffix order but not by suffix value. _400
     * is 438 and _413 is 444. Adding the suffix difference to _400's id would give 451 for 413,
     * which is _455's neighbourhood and not _413, so code must name each field explicitly.
     */
    public static int error_message_1 = 2132017437;
    public static int error_message_400 = 2132017438;
    public static int error_message_401 = 2132017439;
    public static int error_message_402 = 2132017440;
    public static int error_message_403 = 2132017441;
    public static int error_message_404 = 2132017442;
    public static int error_message_405 = 2132017443;
    public static int error_message_413 = 2132017444;
    public static int error_message_429 = 2132017445;
    public static int error_message_430 = 2132017446;
    public static int error_message_455 = 2132017447;
    public static int error_message_500 = 2132017448;
    /**
     * After error_message_500 (448) the next id is 469, leaving twenty values unused.
     */
    public static int error_no_record = 2132017469;
    /**
     * The ids jump from 469 to 532, so 62 values are unused before this field. Like the other
     * key-named fields, it holds an id and not a token.
     */
    public static int facebook_client_token = 2132017532;
    public static int fail_save_image = 2132017533;
    public static int fantasy = 2132017537;
    public static int faq = 2132017538;
    /**
     * In each faq group all _a fields sort before all _q fields, so a question and its
     * same-numbered answer differ by six. faq_cover_a1 is 539 and faq_cover_q1 is 545, and
     * likewise a6 is 544 and q6 is 550.
     */
    public static int faq_cover_a1 = 2132017539;
    public static int faq_cover_a2 = 2132017540;
    public static int faq_cover_a3 = 2132017541;
    public static int faq_cover_a4 = 2132017542;
    public static int faq_cover_a5 = 2132017543;
    public static int faq_cover_a6 = 2132017544;
    public static int faq_cover_q1 = 2132017545;
    public static int faq_cover_q2 = 2132017546;
    public static int faq_cover_q3 = 2132017547;
    public static int faq_cover_q4 = 2132017548;
    public static int faq_cover_q5 = 2132017549;
    public static int faq_cover_q6 = 2132017550;
    /**
     * The same six-apart pairing holds for faq_create: a1 is 551 and q1 is 557. faq_help (563)
     * then sits between this group and faq_hum.
     */
    public static int faq_create_a1 = 2132017551;
    public static int faq_create_a2 = 2132017552;
    public static int faq_create_a3 = 2132017553;
    public static int faq_create_a4 = 2132017554;
    public static int faq_create_a5 = 2132017555;
    public static int faq_create_a6 = 2132017556;
    public static int faq_create_q1 = 2132017557;
    public static int faq_create_q2 = 2132017558;
    public static int faq_create_q3 = 2132017559;
    public static int faq_create_q4 = 2132017560;
    public static int faq_create_q5 = 2132017561;
    public static int faq_create_q6 = 2132017562;
    public static int faq_help = 2132017563;
    /**
     * faq_hum repeats the pattern: a1 is 564, q1 is 570, and q6 ends at 575.
     */
    public static int faq_hum_a1 = 2132017564;
    public static int faq_hum_a2 = 2132017565;
    public static int faq_hum_a3 = 2132017566;
    public static int faq_hum_a4 = 2132017567;
    public static int faq_hum_a5 = 2132017568;
    public static int faq_hum_a6 = 2132017569;
    public static int faq_hum_q1 = 2132017570;
    public static int faq_hum_q2 = 2132017571;
    public static int faq_hum_q3 = 2132017572;
    public static int faq_hum_q4 = 2132017573;
    public static int faq_hum_q5 = 2132017574;
    public static int faq_hum_q6 = 2132017575;
    /**
     * Suffixes sort as text here too: desc_1 is 576, desc_10 to desc_16 are 577 to 583, and desc_2
     * is 584. So desc_2 is not desc_1 plus one.
     */
    public static int faq_settings_desc_1 = 2132017576;
    public static int faq_settings_desc_10 = 2132017577;
    public static int faq_settings_desc_11 = 2132017578;
    public static int faq_settings_desc_12 = 2132017579;
    public static int faq_settings_desc_13 = 2132017580;
    public static int faq_settings_desc_14 = 2132017581;
    public static int faq_settings_desc_15 = 2132017582;
    public static int faq_settings_desc_16 = 2132017583;
    public static int faq_settings_desc_2 = 2132017584;
    public static int faq_settings_desc_3 = 2132017585;
    public static int faq_settings_desc_4 = 2132017586;
    public static int faq_settings_desc_5 = 2132017587;
    public static int faq_settings_desc_6 = 2132017588;
    public static int faq_settings_desc_7 = 2132017589;
    public static int faq_settings_desc_8 = 2132017590;
    public static int faq_settings_desc_9 = 2132017591;
    /**
     * These two fields sit between the desc and title runs. Because of them, each title_n lands
     * exactly eighteen above desc_n: sixteen desc ids plus these two.
     */
    public static int faq_settings_manage_my_subsc = 2132017592;
    public static int faq_settings_manage_my_subsc_desc = 2132017593;
    /**
     * Worked check of the offset: desc_1 is 576 and title_1 is 594; desc_2 is 584 and title_2 is
     * 602. Both differ by 18 because the two runs share one sort order.
     */
    public static int faq_settings_title_1 = 2132017594;
    public static int faq_settings_title_10 = 2132017595;
    public static int faq_settings_title_11 = 2132017596;
    public static int faq_settings_title_12 = 2132017597;
    public static int faq_settings_title_13 = 2132017598;
    public static int faq_settings_title_14 = 2132017599;
    public static int faq_settings_title_15 = 2132017600;
    public static int faq_settings_title_16 = 2132017601;
    public static int faq_settings_title_2 = 2132017602;
    public static int faq_settings_title_3 = 2132017603;
    public static int faq_settings_title_4 = 2132017604;
    public static int faq_settings_title_5 = 2132017605;
    public static int faq_settings_title_6 = 2132017606;
    public static int faq_settings_title_7 = 2132017607;
    public static int faq_settings_title_8 = 2132017608;
    public static int faq_settings_title_9 = 2132017609;
    public static int fast_movements = 2132017610;
    /**
     * No field holds 2132017611 or 2132017613. The ids skip one value before fb_id and one after
     * it.
     */
    public static int fb_id = 2132017612;
    public static int feel_the_beat = 2132017614;
    public static int fifty_percent_gift = 2132017615;
    public static int file_multi_part_error = 2132017616;
    public static int file_path_blank_error = 2132017617;
    public static int first_cover_desc = 2132017618;
    public static int first_cover_warning = 2132017619;
    public static int flamenco = 2132017620;
    public static int flowing_performance = 2132017621;
    public static int folk = 2132017622;
    public static int for_best_result = 2132017623;
    public static int for_best_result_desc = 2132017624;
    public static int for_best_result_desc2 = 2132017625;
    public static int free = 2132017626;
    public static int free_trial_enabled = 2132017627;
    public static int free_trial_param = 2132017628;
    public static int free_trial_silver_plan_activates = 2132017629;
    public static int free_trial_silver_plan_activates_desc = 2132017630;
    public static int free_trial_starts = 2132017631;
    public static int free_trial_starts_desc = 2132017632;
    public static int free_trial_weekly_token_refresh = 2132017633;
    public static int free_trial_weekly_token_refresh_desc = 2132017634;
    public static int free_user = 2132017635;
    public static int full_stem_splitter = 2132017636;
    public static int futurebass = 2132017637;
    public static int fx = 2132017638;
    public static int gamemusic = 2132017639;
    public static int garage = 2132017640;
    /**
     * The only mixed-case field name in the class. It still sorts between garage and
     * generate_ai_video and takes the next id, 2132017641.
     */
    public static int gcm_defaultSenderId = 2132017641;
    public static int generate_ai_video = 2132017642;
    public static int generate_cover = 2132017643;
    public static int generate_lyrics_button = 2132017644;
    public static int generate_video_song = 2132017645;
    public static int generate_video_song_desc = 2132017646;
    public static int generating_subtitle = 2132017647;
    public static int generating_text = 2132017648;
    public static int generating_title = 2132017649;
    public static int generation_error_msg = 2132017650;
    public static int generation_error_title = 2132017651;
    public static int generation_failure_desc = 2132017652;
    public static int generation_success_msg = 2132017653;
    public static int generation_success_title = 2132017654;
    /**
     * The genre fields run consecutively from 655 to 686. The range includes
     * genre_badge_placeholder (658) and genre_not_selected (676), so code that walks this numeric
     * range also visits those two.
     */
    public static int genre_afrobeats = 2132017655;
    public static int genre_alternative = 2132017656;
    public static int genre_ambient = 2132017657;
    public static int genre_badge_placeholder = 2132017658;
    public static int genre_blues = 2132017659;
    public static int genre_bollywood = 2132017660;
    public static int genre_celc = 2132017661;
    public static int genre_classical = 2132017662;
    public static int genre_country = 2132017663;
    public static int genre_dance = 2132017664;
    public static int genre_downtempo = 2132017665;
    public static int genre_drill = 2132017666;
    public static int genre_edm = 2132017667;
    public static int genre_funk = 2132017668;
    public static int genre_hiphop = 2132017669;
    public static int genre_house = 2132017670;
    public static int genre_indie_pop = 2132017671;
    public static int genre_jazz = 2132017672;
    public static int genre_kpop = 2132017673;
    public static int genre_latin = 2132017674;
    public static int genre_lofi = 2132017675;
    public static int genre_not_selected = 2132017676;
    public static int genre_oriental_pop = 2132017677;
    public static int genre_phonk = 2132017678;
    public static int genre_pop = 2132017679;
    public static int genre_rap = 2132017680;
    public static int genre_rb = 2132017681;
    public static int genre_reggaeton = 2132017682;
    public static int genre_rock = 2132017683;
    public static int genre_soul = 2132017684;
    public static int genre_synthwave = 2132017685;
    public static int genre_trap = 2132017686;
    public static int get_credits = 2132017687;
    public static int get_credits_at = 2132017688;
    public static int get_credits_at_video = 2132017689;
    public static int get_inspired = 2132017690;
    public static int get_notified_before_your_trials = 2132017691;
    public static int get_premium = 2132017692;
    public static int go_premium = 2132017693;
    public static int gold = 2132017694;
    public static int goodbye_song = 2132017695;
    /**
     * These four fields hold consecutive ids, 696 to 699. Each is an int like every other field,
     * not the configured value itself.
     */
    public static int google_api_key = 2132017696;
    public static int google_app_id = 2132017697;
    public static int google_crash_reporting_api_key = 2132017698;
    public static int google_storage_bucket = 2132017699;
    public static int gospel = 2132017700;
    public static int got_it = 2132017701;
    public static int grab_your_tokens = 2132017702;
    public static int grab_your_tokens_video = 2132017703;
    public static int grunge = 2132017704;
    public static int guitar = 2132017705;
    public static int help_us_grow = 2132017706;
    public static int high_energy = 2132017708;
    public static int high_quality_exports = 2132017709;
    public static int home_premium_banner_text = 2132017710;
    public static int horror = 2132017711;
    public static int how_do_you_want_perform = 2132017712;
    public static int how_should_it_feel = 2132017713;
    public static int how_should_it_sound = 2132017714;
    public static int how_to_create = 2132017715;
    public static int how_tokens_work_desc = 2132017716;
    public static int how_tokens_work_title = 2132017717;
    public static int hum_start_recording = 2132017718;
    public static int hum_text = 2132017719;
    public static int hum_upload_record = 2132017720;
    public static int hum_upload_text = 2132017721;
    public static int hum_your_idea = 2132017722;
    public static int hum_your_idea_desc = 2132017723;
    public static int humming_song = 2132017724;
    public static int hyperpop = 2132017725;

    /**
     * The ids jump from hyperpop (725) to 732, leaving six values unused.
     */
    public static int idea_love = 2132017732;
    public static int idea_night = 2132017733;
    public static int idea_sense = 2132017734;
    public static int in_progress = 2132017736;
    public static int industrial = 2132017738;
    /**
     * The inspiration fields take 51 consecutive ids, 739 to 789, in sorted name order. The
     * 8bitgame entry sorts first because digits sort before letters.
     */
    public static int inspiration_8bitgame = 2132017739;
    public static int inspiration_action = 2132017740;
    public static int inspiration_asleep = 2132017741;
    public static int inspiration_background = 2132017742;
    public static int inspiration_beach = 2132017743;
    public static int inspiration_bossfight = 2132017744;
    public static int inspiration_cafe = 2132017745;
    public static int inspiration_cafechill = 2132017746;
    public static int inspiration_calm_piano = 2132017747;
    public static int inspiration_car = 2132017748;
    public static int inspiration_celebration = 2132017749;
    public static int inspiration_chill_guitar = 2132017750;
    public static int inspiration_cinematic_drums = 2132017751;
    public static int inspiration_club = 2132017752;
    public static int inspiration_dark_trap = 2132017753;
    public static int inspiration_dramatic_choir = 2132017754;
    public static int inspiration_dreamy_meditation = 2132017755;
    public static int inspiration_drums = 2132017756;
    public static int inspiration_edm_workout = 2132017757;
    public static int inspiration_fantasyforest = 2132017758;
    public static int inspiration_funky_groove = 2132017759;
    public static int inspiration_futuristic_ai = 2132017760;
    public static int inspiration_happy_ukulele = 2132017761;
    public static int inspiration_heartbreak = 2132017762;
    public static int inspiration_horror_ambient = 2132017763;
    public static int inspiration_horrorgame = 2132017764;
    public static int inspiration_initial = 2132017765;
    public static int inspiration_lofi_study = 2132017766;
    public static int inspiration_montage = 2132017767;
    public static int inspiration_morning = 2132017768;
    public static int inspiration_mysterious_detective = 2132017769;
    public static int inspiration_orchestral_trailer = 2132017770;
    public static int inspiration_peaceful_yoga = 2132017771;
    public static int inspiration_presentation = 2132017772;
    public static int inspiration_rapverse = 2132017773;
    public static int inspiration_relaxation = 2132017774;
    public static int inspiration_roadtrip = 2132017775;
    public static int inspiration_romantic_duet = 2132017776;
    public static int inspiration_romantic_violin = 2132017777;
    public static int inspiration_rooftopbar = 2132017778;
    public static int inspiration_sadscene = 2132017779;
    public static int inspiration_scifigame = 2132017780;
    public static int inspiration_slowdance = 2132017781;
    public static int inspiration_sports_highlight = 2132017782;
    public static int inspiration_stargazing = 2132017783;
    public static int inspiration_suspenseful_thriller = 2132017784;
    public static int inspiration_synthwave_drive = 2132017785;
    public static int inspiration_teenagevibes = 2132017786;
    public static int inspiration_thriller = 2132017787;
    public static int inspiration_victory = 2132017788;
    public static int inspiration_vintageparty = 2132017789;

    /**
     * The blank line above does not mark a gap. This field takes 790, the value right after
     * inspiration_vintageparty.
     */
    public static int instrument_extractor = 2132017790;
    public static int instrument_extractor_desc = 2132017791;
    public static int instrument_extractor_failed = 2132017792;
    public static int instrument_extractor_title = 2132017793;
    public static int instrumental = 2132017794;
    public static int intimate = 2132017795;
    public static int invalid_image_file = 2132017796;
    /**
     * The ids skip 797 and 798 between invalid_image_file and this field.
     */
    public static int joined_plan_today = 2132017799;
    public static int jungle = 2132017800;
    public static int keep_5_min_recording = 2132017801;
    public static int keyboard = 2132017802;
    public static int laid_back = 2132017803;
    public static int later = 2132017804;
    public static int lets_begin = 2132017805;
    public static int library_empty_desc = 2132017806;
    public static int library_empty_title = 2132017807;
    /**
     * The ids skip eleven values, 808 to 818, between library_empty_title and the three library_my
     * fields.
     */
    public static int library_my_clips = 2132017819;
    public static int library_my_covers = 2132017820;
    public static int library_my_songs = 2132017821;
    public static int listen_both_choose_one = 2132017823;
    public static int listen_now = 2132017824;
    public static int lofihiphop = 2132017826;
    public static int love_story = 2132017831;
    public static int lullaby = 2132017832;
    /**
     * The lyric_generator fields run 833 to 850, and the lyrics fields start right after at 851.
     * They are two separately numbered runs with different prefixes.
     */
    public static int lyric_generator = 2132017833;
    public static int lyric_generator_desc = 2132017834;
    public static int lyric_generator_example_label = 2132017835;
    public static int lyric_generator_example_line1 = 2132017836;
    public static int lyric_generator_example_line2 = 2132017837;
    public static int lyric_generator_example_line3 = 2132017838;
    public static int lyric_generator_intro_desc = 2132017839;
    public static int lyric_generator_intro_title = 2132017840;
    public static int lyric_generator_lyrics_label = 2132017841;
    public static int lyric_generator_prompt_badge = 2132017842;
    public static int lyric_generator_prompt_desc = 2132017843;
    public static int lyric_generator_prompt_placeholder = 2132017844;
    public static int lyric_generator_prompt_title = 2132017845;
    public static int lyric_generator_song_fallback = 2132017846;
    public static int lyric_generator_source_desc = 2132017847;
    public static int lyric_generator_source_title = 2132017848;
    public static int lyric_generator_status_ready = 2132017849;
    public static int lyric_generator_title = 2132017850;
    public static int lyrics_aisle = 2132017851;
    public static int lyrics_alarm = 2132017852;
    /**
     * lyrics_bass (853) and bass (232) are unrelated ids. The same holds for lyrics_neon,
     * lyrics_stars and other lyrics fields that share words with fields elsewhere.
     */
    public static int lyrics_bass = 2132017853;
    public static int lyrics_blanket = 2132017854;
    public static int lyrics_boots = 2132017855;
    public static int lyrics_boots_dusty = 2132017856;
    public static int lyrics_chrome = 2132017857;
    public static int lyrics_colored = 2132017858;
    public static int lyrics_concrete_jungle = 2132017859;
    public static int lyrics_corner = 2132017860;
    public static int lyrics_cross = 2132017861;
    public static int lyrics_didnt_speak = 2132017862;
    public static int lyrics_diner = 2132017863;
    public static int lyrics_dusty = 2132017864;
    public static int lyrics_eye = 2132017865;
    public static int lyrics_fell_but_wont_stay_down = 2132017866;
    public static int lyrics_folded_dreams = 2132017867;
    public static int lyrics_footsteps = 2132017868;
    public static int lyrics_forever = 2132017869;
    public static int lyrics_fragile = 2132017870;
    public static int lyrics_frost = 2132017871;
    /**
     * lyrics_generation_failed takes 872 in the middle of the lyrics run purely by sort order. A
     * numeric range over the lyrics ids includes it.
     */
    public static int lyrics_generation_failed = 2132017872;
    public static int lyrics_golden_skies = 2132017873;
    public static int lyrics_hands_up_high = 2132017874;
    public static int lyrics_held_your_hand = 2132017875;
    public static int lyrics_highlighter = 2132017876;
    public static int lyrics_initial = 2132017877;
    public static int lyrics_line = 2132017878;
    public static int lyrics_load = 2132017879;
    public static int lyrics_move_in_silence = 2132017880;
    public static int lyrics_neon = 2132017881;
    public static int lyrics_neon_lights = 2132017882;
    public static int lyrics_notebook = 2132017883;
    public static int lyrics_placeholder = 2132017884;
    public static int lyrics_pumpkin = 2132017885;
    public static int lyrics_raindrops = 2132017886;
    public static int lyrics_reasons = 2132017887;
    public static int lyrics_running_fast = 2132017888;
    public static int lyrics_silence_cuts = 2132017889;
    public static int lyrics_sky = 2132017890;
    public static int lyrics_snow = 2132017891;
    public static int lyrics_stars = 2132017892;
    public static int lyrics_sunburn = 2132017893;
    public static int lyrics_sweat = 2132017894;
    public static int lyrics_sweater = 2132017895;
    public static int lyrics_tattered = 2132017896;
    public static int lyrics_through_static = 2132017897;
    public static int lyrics_voices = 2132017898;
    public static int lyrics_waves_breaking = 2132017899;
    public static int lyrics_whisper = 2132017900;
    public static int lyrics_whispers_midnight = 2132017901;
    public static int lyrics_wind = 2132017902;
    public static int lyrics_wrapped = 2132017903;

    /**
     * The largest gap in the class: 74 values, 904 to 977, are unused between lyrics_wrapped and
     * this field.
     */
    public static int make_a_hit = 2132017978;
    /**
     * The ids jump again from 978 to 2132018001, leaving 22 values unused.
     */
    public static int may_take_few_minutes = 2132018001;
    public static int memory_lane = 2132018008;
    public static int metal = 2132018009;
    public static int minimal_movement = 2132018010;
    public static int mixing_stems_desc = 2132018011;
    public static int mixing_stems_title = 2132018012;
    public static int month_param = 2132018013;
    public static int monthly_tokens = 2132018014;
    /**
     * The mood fields take thirty consecutive ids, 015 to 044. most_popular follows right after at
     * 045.
     */
    public static int mood_calm = 2132018015;
    public static int mood_chill = 2132018016;
    public static int mood_cinematic = 2132018017;
    public static int mood_confident = 2132018018;
    public static int mood_dark = 2132018019;
    public static int mood_depressive = 2132018020;
    public static int mood_dramatic = 2132018021;
    public static int mood_dreamy = 2132018022;
    public static int mood_eclectic = 2132018023;
    public static int mood_emotion = 2132018024;
    public static int mood_energetic = 2132018025;
    public static int mood_euphoric = 2132018026;
    public static int mood_fierce = 2132018027;
    public static int mood_groovy = 2132018028;
    public static int mood_happy = 2132018029;
    public static int mood_hard = 2132018030;
    public static int mood_heartfelt = 2132018031;
    public static int mood_hype = 2132018032;
    public static int mood_joyful = 2132018033;
    public static int mood_lyrical = 2132018034;
    public static int mood_magical = 2132018035;
    public static int mood_melancholic = 2132018036;
    public static int mood_minimal = 2132018037;
    public static int mood_motivational = 2132018038;
    public static int mood_nostalgic = 2132018039;
    public static int mood_party = 2132018040;
    public static int mood_productivity = 2132018041;
    public static int mood_romantic = 2132018042;
    public static int mood_soft = 2132018043;
    public static int mood_uplifting = 2132018044;
    public static int most_popular = 2132018045;

    /**
     * The ids skip 66 values after most_popular (045), resuming at 112 for my_vocal.
     */
    public static int my_vocal = 2132018112;
    public static int name_changed = 2132018113;
    public static int name_your_voice = 2132018114;
    public static int natural_authentic = 2132018115;
    public static int need_more_help = 2132018121;
    public static int never_miss_your_trial_deadline = 2132018122;
    public static int new_year_song = 2132018123;
    public static int newage = 2132018124;
    public static int no_songs_here_yet = 2132018125;
    public static int no_songs_here_yet_desc = 2132018126;
    public static int not_detected = 2132018127;
    /**
     * The ids skip 128 and 129 between not_detected and notify_me.
     */
    public static int notify_me = 2132018130;
    public static int notify_when_ready = 2132018131;

    /**
     * After notify_when_ready (131) the ids resume at 145 for ok.
     */
    public static int ok = 2132018145;
    /**
     * Each numbered onboarding pair has desc before title, so title_n is desc_n plus one.
     * onboarding_1_desc is 146 and onboarding_1_title is 147, through 5 at 154 and 155.
     */
    public static int onboarding_1_desc = 2132018146;
    public static int onboarding_1_title = 2132018147;
    public static int onboarding_2_desc = 2132018148;
    public static int onboarding_2_title = 2132018149;
    public static int onboarding_3_desc = 2132018150;
    public static int onboarding_3_title = 2132018151;
    public static int onboarding_4_desc = 2132018152;
    public static int onboarding_4_title = 2132018153;
    public static int onboarding_5_desc = 2132018154;
    public static int onboarding_5_title = 2132018155;
    public static int onboarding_idea_subtitle = 2132018156;
    public static int onboarding_idea_title = 2132018157;
    public static int onboarding_intro_subtitle = 2132018158;
    public static int onboarding_intro_title = 2132018159;
    public static int onboarding_loading_subtitle = 2132018160;
    public static int onboarding_loading_title = 2132018161;
    /**
     * No field holds 2132018162. The ids skip from onboarding_loading_title (161) to
     * onboarding_result_subtitle (163).
     */
    public static int onboarding_result_subtitle = 2132018163;
    public static int onboarding_result_title = 2132018164;
    public static int onboarding_vibe_subtitle = 2132018165;
    public static int onboarding_vibe_title = 2132018166;
    public static int onboarding_voice_subtitle = 2132018167;
    public static int onboarding_voice_title = 2132018168;
    public static int one_song = 2132018169;
    public static int one_video = 2132018170;
    public static int only_instrumental = 2132018171;
    public static int only_vocals = 2132018172;
    public static int optional_parenthesis = 2132018173;
    public static int other = 2132018174;
    public static int other_tokens = 2132018175;
    public static int other_vocal = 2132018176;
    /**
     * The ids skip five values, 177 to 181, between other_vocal and output_file_label.
     */
    public static int output_file_label = 2132018182;
    public static int param_full_access = 2132018183;
    public static int paywall_error_restore = 2132018189;
    /**
     * The seven paywall_faq desc fields come before the seven title fields, so title_n is desc_n
     * plus seven. desc_1 is 190 and title_1 is 197; desc_7 is 196 and title_7 is 203.
     */
    public static int paywall_faq_desc_1 = 2132018190;
    public static int paywall_faq_desc_2 = 2132018191;
    public static int paywall_faq_desc_3 = 2132018192;
    public static int paywall_faq_desc_4 = 2132018193;
    public static int paywall_faq_desc_5 = 2132018194;
    public static int paywall_faq_desc_6 = 2132018195;
    public static int paywall_faq_desc_7 = 2132018196;
    public static int paywall_faq_title_1 = 2132018197;
    public static int paywall_faq_title_2 = 2132018198;
    public static int paywall_faq_title_3 = 2132018199;
    public static int paywall_faq_title_4 = 2132018200;
    public static int paywall_faq_title_5 = 2132018201;
    public static int paywall_faq_title_6 = 2132018202;
    public static int paywall_faq_title_7 = 2132018203;
    public static int paywall_free_unlimited_music = 2132018204;
    public static int paywall_subscription_successful = 2132018205;
    public static int paywall_title = 2132018206;
    public static int paywall_unlimited_music = 2132018207;
    public static int paywall_video_clips = 2132018208;
    public static int paywall_weekly_access = 2132018209;
    public static int per_week = 2132018210;
    public static int percussion = 2132018211;
    public static int pick_a_song = 2132018212;

    /**
     * The ids skip 213 to 215 between pick_a_song and pick_the_mood.
     */
    public static int pick_the_mood = 2132018216;
    public static int pick_the_mood_desc = 2132018217;
    public static int pick_voice = 2132018218;
    public static int pick_voice_desc = 2132018219;
    public static int pick_your_image = 2132018220;
    public static int pick_your_track = 2132018221;
    public static int plans_tokens = 2132018222;
    public static int platinum = 2132018223;
    public static int please_louder = 2132018224;
    public static int pop_energetic = 2132018225;
    public static int popup_video_clip_success_desc = 2132018226;
    public static int popup_video_clip_success_title = 2132018227;
    public static int premium = 2132018229;
    public static int premium_user = 2132018230;
    public static int preparing_main_text = 2132018231;
    public static int privacy_policy = 2132018232;
    /**
     * privacy_policy_link, like terms_and_conditions_link further down, holds an int id and not
     * the link text.
     */
    public static int privacy_policy_link = 2132018233;
    public static int project_id = 2132018234;
    /**
     * The prompt fields take 65 consecutive ids, 235 to 299. They do not line up numerically with
     * the genre fields: genre_pop is 2132017679 and prompt_pop is 2132018286. Code must map
     * between the two families explicitly.
     */
    public static int prompt_afrobeats = 2132018235;
    public static int prompt_afrorock = 2132018236;
    public static int prompt_alternative = 2132018237;
    public static int prompt_ambient = 2132018238;
    public static int prompt_balkan = 2132018239;
    public static int prompt_blackmetal = 2132018240;
    public static int prompt_blues = 2132018241;
    public static int prompt_bollywood = 2132018242;
    public static int prompt_bossanova = 2132018243;
    public static int prompt_celc = 2132018244;
    public static int prompt_chillwave = 2132018245;
    public static int prompt_cinematic = 2132018246;
    public static int prompt_classical = 2132018247;
    public static int prompt_country = 2132018248;
    public static int prompt_cyberpunk = 2132018249;
    public static int prompt_dance = 2132018250;
    public static int prompt_disco = 2132018251;
    public static int prompt_downtempo = 2132018252;
    public static int prompt_drill = 2132018253;
    public static int prompt_drumbass = 2132018254;
    public static int prompt_dubstep = 2132018255;
    public static int prompt_edm = 2132018256;
    public static int prompt_electronic = 2132018257;
    public static int prompt_elektroswing = 2132018258;
    public static int prompt_fantasy = 2132018259;
    public static int prompt_flamenco = 2132018260;
    public static int prompt_folk = 2132018261;
    public static int prompt_funk = 2132018262;
    public static int prompt_futurebass = 2132018263;
    public static int prompt_gamemusic = 2132018264;
    public static int prompt_garage = 2132018265;
    public static int prompt_gospel = 2132018266;
    public static int prompt_grunge = 2132018267;
    public static int prompt_hiphop = 2132018268;
    public static int prompt_horror = 2132018269;
    public static int prompt_house = 2132018270;
    public static int prompt_hyperpop = 2132018271;
    public static int prompt_indiepop = 2132018272;
    public static int prompt_industrial = 2132018273;
    public static int prompt_instrumental = 2132018274;
    public static int prompt_jazz = 2132018275;
    public static int prompt_jungle = 2132018276;
    public static int prompt_kpop = 2132018277;
    public static int prompt_latin = 2132018278;
    public static int prompt_lofi = 2132018279;
    public static int prompt_lofihiphop = 2132018280;
    public static int prompt_lullaby = 2132018281;
    public static int prompt_metal = 2132018282;
    public static int prompt_newage = 2132018283;
    public static int prompt_orientalpop = 2132018284;
    public static int prompt_phonk = 2132018285;
    public static int prompt_pop = 2132018286;
    public static int prompt_rap = 2132018287;
    public static int prompt_rb = 2132018288;
    public static int prompt_reggaeton = 2132018289;
    public static int prompt_rock = 2132018290;
    /**
     * prompt_ska (291) and ska (382) are distinct ids. The same holds for techno, trance, triphop,
     * vaporwave and world against their prompt fields.
     */
    public static int prompt_ska = 2132018291;
    public static int prompt_soul = 2132018292;
    public static int prompt_synthwave = 2132018293;
    public static int prompt_techno = 2132018294;
    public static int prompt_trance = 2132018295;
    public static int prompt_trap = 2132018296;
    public static int prompt_triphop = 2132018297;
    public static int prompt_vaporwave = 2132018298;
    public static int prompt_world = 2132018299;

    /**
     * rainy_days stands alone between two gaps. The ids skip 300 to 306 before it and 308 and 309
     * after it.
     */
    public static int rainy_days = 2132018307;

    public static int rate_dialog_confirm = 2132018310;
    public static int rate_dialog_desc_1 = 2132018311;
    public static int rate_dialog_desc_2 = 2132018312;
    public static int rate_dialog_title = 2132018313;
    public static int record_5_min = 2132018314;
    public static int record_voice = 2132018315;
    public static int record_your_voice = 2132018316;
    public static int record_your_voice_desc = 2132018317;
    public static int recording = 2132018318;
    public static int recording_live_concert = 2132018319;
    public static int recording_studio = 2132018320;
    public static int recording_tip_1_desc = 2132018321;
    public static int recording_tip_1_title = 2132018322;
    public static int recording_tip_2_desc = 2132018323;
    public static int recording_tip_2_title = 2132018324;
    public static int recording_tip_3_desc = 2132018325;
    public static int recording_tip_3_title = 2132018326;
    public static int recording_tips = 2132018327;
    public static int recording_tips_desc = 2132018328;
    public static int recording_voice = 2132018329;
    public static int recoreded_vocals = 2132018330;
    /**
     * The ids skip 331 between recoreded_vocals and redirecting_few_seconds.
     */
    public static int redirecting_few_seconds = 2132018332;
    public static int regenerate = 2132018333;
    public static int reimagine_your_song = 2132018334;
    public static int reimagine_your_song_subtitle = 2132018335;
    public static int relaxed_vibe = 2132018336;
    public static int remove_vocal = 2132018337;
    public static int rename_clip = 2132018338;
    /**
     * The ids skip 339 and 340 after rename_clip.
     */
    public static int reset = 2132018341;
    public static int restore_purchase = 2132018342;
    public static int retry = 2132018343;
    public static int rotate = 2132018344;

    public static int save = 2132018345;
    public static int save_and_continue = 2132018346;
    public static int save_your_voice = 2132018347;
    public static int save_your_voice_desc = 2132018348;
    /**
     * No field holds 2132018349. The ids skip from save_your_voice_desc (348) to search_song
     * (350).
     */
    public static int search_song = 2132018350;
    /**
     * The ids skip 351 to 353 between search_song and see_result.
     */
    public static int see_result = 2132018354;
    public static int select_genre_title = 2132018355;
    public static int select_mood_title = 2132018356;
    public static int select_vocal = 2132018357;
    /**
     * No field holds 358 or 361. These sit on either side of selected_genre_label and
     * selected_range_label.
     */
    public static int selected_genre_label = 2132018359;
    public static int selected_range_label = 2132018360;
    public static int separate_vocal_failed = 2132018362;
    public static int separating_audio_layers = 2132018363;
    public static int settings_open_url_error = 2132018364;
    public static int settings_rate = 2132018365;
    public static int settings_share = 2132018366;
    public static int settings_support = 2132018367;
    public static int share = 2132018368;
    public static int share_your_experience = 2132018369;
    public static int share_your_feedback = 2132018370;
    /**
     * The ids skip six values, 371 to 376, between share_your_feedback and silver.
     */
    public static int silver = 2132018377;
    public static int silver_trial = 2132018378;
    public static int sing_or_hum_freely = 2132018379;
    public static int sing_or_hum_freely_desc = 2132018380;
    public static int size = 2132018381;
    public static int ska = 2132018382;
    public static int skip_for_now = 2132018383;
    public static int slow_calm = 2132018384;
    /**
     * No field holds 385. The ids go from slow_calm (384) to something_went_wrong (386).
     */
    public static int something_went_wrong = 2132018386;
    public static int song = 2132018387;
    public static int song_deleted = 2132018388;
    public static int song_for_friends = 2132018389;
    public static int song_generation_failed = 2132018390;

    /**
     * The blank line above is not a gap: song_generation_failed is 390 and this field is 391.
     */
    public static int song_is_ready = 2132018391;
    public static int song_is_ready_desc = 2132018392;
    public static int songs_created = 2132018393;
    public static int songs_for_every_moment = 2132018394;
    public static int songs_for_every_moment_subtitle = 2132018395;
    public static int source_format_label = 2132018396;
    public static int special_for_you = 2132018397;
    public static int speed_delta_label = 2132018398;
    public static int split_item_failed = 2132018399;
    public static int split_track = 2132018400;
    public static int square = 2132018401;
    public static int stage_performance = 2132018402;

    public static int start_exploring = 2132018403;
    public static int start_free_trial = 2132018404;
    public static int start_free_trial_day = 2132018405;
    public static int start_making_music = 2132018406;
    public static int start_trial = 2132018407;
    public static int start_with_visual = 2132018408;
    public static int start_with_visual_desc = 2132018409;
    public static int start_your_plan_now = 2132018410;
    /**
     * The ids skip 411 to 414 after start_your_plan_now.
     */
    public static int stem_separation_desc = 2132018415;
    public static int stem_separation_title = 2132018416;
    public static int stem_splitter_apply_changes = 2132018417;
    public static int stem_splitter_description = 2132018418;
    public static int stem_splitter_get_stems = 2132018419;
    public static int story = 2132018420;
    public static int strings = 2132018421;
    /**
     * The studio_paywall fields take 39 consecutive ids, 422 to 460. Each tool's action, desc and
     * unlock entries are adjacent, for example 422 to 424 for the adjust group.
     */
    public static int studio_paywall_adjust_action = 2132018422;
    public static int studio_paywall_adjust_desc = 2132018423;
    public static int studio_paywall_adjust_unlock = 2132018424;
    public static int studio_paywall_change_genre_action = 2132018425;
    public static int studio_paywall_change_genre_desc = 2132018426;
    public static int studio_paywall_change_genre_unlock = 2132018427;
    public static int studio_paywall_close_content_description = 2132018428;
    public static int studio_paywall_convert_action = 2132018429;
    public static int studio_paywall_convert_desc = 2132018430;
    public static int studio_paywall_convert_unlock = 2132018431;
    public static int studio_paywall_feature_ai_cover = 2132018432;
    public static int studio_paywall_feature_ai_song = 2132018433;
    public static int studio_paywall_feature_hum_music = 2132018434;
    public static int studio_paywall_feature_image_music = 2132018435;
    public static int studio_paywall_full_access_desc = 2132018436;
    public static int studio_paywall_full_price_preview = 2132018437;
    public static int studio_paywall_get_full_access = 2132018438;
    public static int studio_paywall_instrument_action = 2132018439;
    public static int studio_paywall_instrument_desc = 2132018440;
    public static int studio_paywall_instrument_unlock = 2132018441;
    public static int studio_paywall_like_a_pro = 2132018442;
    public static int studio_paywall_lyrics_action = 2132018443;
    public static int studio_paywall_lyrics_desc = 2132018444;
    public static int studio_paywall_lyrics_unlock = 2132018445;
    public static int studio_paywall_save_75 = 2132018446;
    public static int studio_paywall_stem_action = 2132018447;
    public static int studio_paywall_stem_desc = 2132018448;
    public static int studio_paywall_stem_unlock = 2132018449;
    public static int studio_paywall_tool_price_preview = 2132018450;
    public static int studio_paywall_trial_badge = 2132018451;
    public static int studio_paywall_trim_action = 2132018452;
    public static int studio_paywall_trim_desc = 2132018453;
    public static int studio_paywall_trim_unlock = 2132018454;
    public static int studio_paywall_unlock_just_param = 2132018455;
    public static int studio_paywall_unlock_tool_param = 2132018456;
    public static int studio_paywall_vocal_action = 2132018457;
    public static int studio_paywall_vocal_desc = 2132018458;
    public static int studio_paywall_vocal_unlock = 2132018459;
    public static int studio_paywall_week_period = 2132018460;

    public static int subscribe_now_get_off = 2132018461;
    public static int subscription = 2132018462;
    public static int subscription2 = 2132018463;

    /**
     * The ids skip 464 to 467 between subscription2 and synth.
     */
    public static int synth = 2132018468;
    /**
     * syntwave (469) is a separate id from genre_synthwave and prompt_synthwave. It sorts here,
     * after synth, because of its spelling.
     */
    public static int syntwave = 2132018469;

    /**
     * The tab fields take eight consecutive ids, 471 to 478. tab_unknown is the last of them, and
     * 470 is unused just before the run.
     */
    public static int tab_ai_cover = 2132018471;
    public static int tab_ai_studio = 2132018472;
    public static int tab_create = 2132018473;
    public static int tab_hum = 2132018474;
    public static int tab_library = 2132018475;
    public static int tab_music_video = 2132018476;
    public static int tab_settings = 2132018477;
    public static int tab_unknown = 2132018478;
    public static int take_a_photo = 2132018479;
    public static int tap_here_to_upload_an_image = 2132018480;
    public static int tap_to_pause_recording = 2132018481;
    public static int target_format_label = 2132018482;
    public static int techno = 2132018483;
    /**
     * The ids skip 484 to 487 between techno and tempo_label.
     */
    public static int tempo_label = 2132018488;
    public static int terms_and_conditions_link = 2132018489;
    public static int terms_of_use = 2132018490;
    public static int thanks_for_feedback = 2132018491;
    public static int thanks_for_feedback_desc = 2132018492;
    /**
     * No field holds 493 or 494. The ids go from thanks_for_feedback_desc (492) to
     * then_price_param (495).
     */
    public static int then_price_param = 2132018495;
    public static int thousand_tokens = 2132018496;
    public static int time_minutes = 2132018497;
    public static int time_seconds = 2132018498;
    /**
     * Each tips group pairs _desc before _title, so title is desc plus one.
     * tips_cover_clear_vocals_desc is 499 and its title is 500, and the same holds through
     * tips_hum_simple at 533 and 534.
     */
    public static int tips_cover_clear_vocals_desc = 2132018499;
    public static int tips_cover_clear_vocals_title = 2132018500;
    public static int tips_cover_harmful_desc = 2132018501;
    public static int tips_cover_harmful_title = 2132018502;
    public static int tips_cover_length_desc = 2132018503;
    public static int tips_cover_length_title = 2132018504;
    public static int tips_cover_objectionable_desc = 2132018505;
    public static int tips_cover_objectionable_title = 2132018506;
    public static int tips_cover_try_desc = 2132018507;
    public static int tips_cover_try_title = 2132018508;
    public static int tips_cover_use_your_desc = 2132018509;
    public static int tips_cover_use_your_title = 2132018510;
    public static int tips_create_music_be_clear_desc = 2132018511;
    public static int tips_create_music_be_clear_title = 2132018512;
    public static int tips_create_music_fill_fields_desc = 2132018513;
    public static int tips_create_music_fill_fields_title = 2132018514;
    public static int tips_create_music_keep_limits_desc = 2132018515;
    public static int tips_create_music_keep_limits_title = 2132018516;
    public static int tips_create_music_mix_desc = 2132018517;
    public static int tips_create_music_mix_title = 2132018518;
    public static int tips_create_music_pick_style_desc = 2132018519;
    public static int tips_create_music_pick_style_title = 2132018520;
    public static int tips_create_music_rules_desc = 2132018521;
    public static int tips_create_music_rules_title = 2132018522;
    public static int tips_hum_audio_desc = 2132018523;
    public static int tips_hum_audio_title = 2132018524;
    public static int tips_hum_clean_desc = 2132018525;
    public static int tips_hum_clean_title = 2132018526;
    public static int tips_hum_harmful_desc = 2132018527;
    public static int tips_hum_harmful_title = 2132018528;
    public static int tips_hum_length_desc = 2132018529;
    public static int tips_hum_length_title = 2132018530;
    public static int tips_hum_objectionable_desc = 2132018531;
    public static int tips_hum_objectionable_title = 2132018532;
    public static int tips_hum_simple_desc = 2132018533;
    public static int tips_hum_simple_title = 2132018534;
    public static int token_packs = 2132018535;
    public static int token_ready = 2132018536;
    public static int token_ready_desc = 2132018537;
    public static int tokens = 2132018538;
    public static int tokens_gift_now = 2132018539;
    public static int tokens_param = 2132018540;
    public static int tokens_reset_weekly = 2132018541;

    /**
     * The ids skip 542 and 543 between tokens_reset_weekly and topup_your_tokens.
     */
    public static int topup_your_tokens = 2132018544;
    public static int total_tokens = 2132018545;
    public static int track_in_progress = 2132018546;
    public static int track_length_label = 2132018547;
    public static int trance = 2132018548;
    public static int trial_banner_title = 2132018549;
    public static int trial_ends_in = 2132018550;
    public static int trim_from_label = 2132018551;
    public static int trim_song = 2132018552;
    public static int trim_song_empty_description = 2132018553;
    public static int trim_song_empty_title = 2132018554;
    public static int trim_song_failed = 2132018555;
    public static int trim_song_no_results_description = 2132018556;
    public static int trim_song_no_results_title = 2132018557;
    public static int trim_song_ready = 2132018558;
    public static int trim_to_label = 2132018559;
    public static int triphop = 2132018560;
    public static int try_for_free_param = 2132018561;
    public static int tutorial_hum_your_idea = 2132018562;
    public static int tutorial_hum_your_idea_desc = 2132018563;

    public static int unknown_error = 2132018564;
    /**
     * No field holds 565. The ids go from unknown_error (564) to unknown_track (566).
     */
    public static int unknown_track = 2132018566;
    public static int unlimited = 2132018567;
    public static int unlimited_music_styles = 2132018568;
    public static int unlock_more_tokens_anytime = 2132018569;
    public static int upgrade = 2132018570;
    public static int upgrade_your_plan = 2132018571;
    public static int upload_audio_title = 2132018572;
    public static int upload_image = 2132018573;
    public static int upload_the_image = 2132018574;
    public static int upload_your_own_music = 2132018575;
    public static int uploading_your_record = 2132018576;
    public static int use_it_in_create = 2132018577;
    public static int use_your_voice = 2132018578;
    public static int use_your_voice_desc = 2132018579;

    /**
     * The ids skip 39 values, 580 to 618, between use_your_voice_desc and vaporwave.
     */
    public static int vaporwave = 2132018619;
    /**
     * The ids skip 620 and 621 after vaporwave.
     */
    public static int version_param = 2132018622;
    public static int video = 2132018623;
    public static int video_clip_result = 2132018624;
    public static int video_credits = 2132018625;
    public static int video_credits_desc = 2132018626;
    public static int video_deleted = 2132018627;
    public static int video_generation_failed = 2132018628;
    public static int video_generation_success_msg = 2132018629;
    public static int vip = 2132018630;
    public static int vocal_female = 2132018631;
    public static int vocal_male = 2132018632;
    public static int vocal_remover = 2132018633;
    public static int vocal_remover_desc = 2132018634;
    public static int vocal_remover_title = 2132018635;
    public static int vocals = 2132018636;
    public static int voice_content = 2132018637;
    /**
     * The four voice fields take consecutive ids, 638 to 641, in sorted name order.
     */
    public static int voice_eren_cole = 2132018638;
    public static int voice_leo_reed = 2132018639;
    public static int voice_luna_ley = 2132018640;
    public static int voice_nova_faye = 2132018641;

    public static int waiting_for_records = 2132018642;
    public static int watch_now = 2132018643;
    public static int week_param = 2132018644;
    public static int weekly_tokens = 2132018645;
    public static int welcome_gift = 2132018646;
    /**
     * No field holds 647. The ids go from welcome_gift (646) to this field (648).
     */
    public static int when_see_your_smile = 2132018648;
    public static int widescreen = 2132018649;
    public static int wild_mode = 2132018650;
    public static int with_vocal = 2132018651;
    public static int woodwinds = 2132018652;
    public static int world = 2132018653;

    /**
     * Highest id in the class. The values span 1474 integers from 2132017181 to 2132018654, with
     * close to a thousand in use. The top is 15464993 below Integer.MAX_VALUE, so adding two ids
     * as int, for example 2132017181 plus itself, overflows and wraps negative.
     */
    public static int yearly_tokens = 2132018654;
}
