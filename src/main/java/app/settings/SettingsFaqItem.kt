/*
 * Describes FAQ entries as pairs of string resource ids, a title and a description, and supplies a
 * fixed list of sixteen of them. An entry may carry one nested child of the same type, so a
 * follow-up question can be attached beneath it. Being a data class, two entries built from the
 * same ids are equal and share a hash code, which matters if entries are used as keys or
 * deduplicated.
 */
package app.settings

import app.resources.StringIds

/**
 * title and description hold string resource ids, not text, so they must be resolved, for example
 * with stringResource, before display.
 */
data class SettingsFaqItem(
    val title: Int,
    val description: Int,
    val expandableChildItem: SettingsFaqItem? = null
) {
    /**
     * items is built once, when the companion is first accessed, and the same read-only list is
     * shared by every caller.
     */
    companion object {
        /**
         * Entry n pairs title_n with desc_n for n from 1 to 16. Only entry 15 has an
         * expandableChildItem, and that child has no child of its own.
         */
        val items = listOf(
            SettingsFaqItem(
                title = StringIds.faq_settings_title_1,
                description = StringIds.faq_settings_desc_1
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_2,
                description = StringIds.faq_settings_desc_2
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_3,
                description = StringIds.faq_settings_desc_3
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_4,
                description = StringIds.faq_settings_desc_4
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_5,
                description = StringIds.faq_settings_desc_5
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_6,
                description = StringIds.faq_settings_desc_6
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_7,
                description = StringIds.faq_settings_desc_7
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_8,
                description = StringIds.faq_settings_desc_8
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_9,
                description = StringIds.faq_settings_desc_9
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_10,
                description = StringIds.faq_settings_desc_10
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_11,
                description = StringIds.faq_settings_desc_11
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_12,
                description = StringIds.faq_settings_desc_12
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_13,
                description = StringIds.faq_settings_desc_13
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_14,
                description = StringIds.faq_settings_desc_14
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_15,
                description = StringIds.faq_settings_desc_15,
                expandableChildItem = SettingsFaqItem(
                    title = StringIds.faq_settings_manage_my_subsc,
                    description = StringIds.faq_settings_manage_my_subsc_desc
                )
            ),
            SettingsFaqItem(
                title = StringIds.faq_settings_title_16,
                description = StringIds.faq_settings_desc_16
            )
        )
    }
}
