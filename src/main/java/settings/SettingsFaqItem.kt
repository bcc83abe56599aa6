/*
 * Defines the settings FAQ as data, where each entry holds a title and a description as string
 * resource ids plus an optional nested entry. The companion holds sixteen fixed entries, and only
 * the fifteenth has a nested one, which carries the manage-subscription question and answer.
 */
package settings

import app.resources.StringIds

/**
 * These Ints are ids from StringIds rather than text, so they must be resolved to strings before
 * display. A null expandableChildItem, the default, means no nested entry, and the type allows
 * nesting to any depth, though the list only goes one level down.
 */
data class SettingsFaqItem(
    val title: Int,
    val description: Int,
    val expandableChildItem: SettingsFaqItem? = null
) {
    companion object {
        /**
         * Built once on first access of the companion and exposed as a read-only List, so every
         * reader sees the same entries in this order and none can change them through this
         * reference.
         */
        val items = listOf(
            SettingsFaqItem(
                StringIds.faq_settings_title_1,
                StringIds.faq_settings_desc_1
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_2,
                StringIds.faq_settings_desc_2
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_3,
                StringIds.faq_settings_desc_3
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_4,
                StringIds.faq_settings_desc_4
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_5,
                StringIds.faq_settings_desc_5
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_6,
                StringIds.faq_settings_desc_6
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_7,
                StringIds.faq_settings_desc_7
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_8,
                StringIds.faq_settings_desc_8
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_9,
                StringIds.faq_settings_desc_9
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_10,
                StringIds.faq_settings_desc_10
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_11,
                StringIds.faq_settings_desc_11
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_12,
                StringIds.faq_settings_desc_12
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_13,
                StringIds.faq_settings_desc_13
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_14,
                StringIds.faq_settings_desc_14
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_15,
                StringIds.faq_settings_desc_15,
                SettingsFaqItem(
                    StringIds.faq_settings_manage_my_subsc,
                    StringIds.faq_settings_manage_my_subsc_desc
                )
            ),
            SettingsFaqItem(
                StringIds.faq_settings_title_16,
                StringIds.faq_settings_desc_16
            )
        )
    }
}
