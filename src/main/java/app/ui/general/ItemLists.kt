/*
 * Pairs a list of tip entries with a list of FAQ entries for each of three fixed specs. The sealed
 * base exposes both lists as List<Any>, so callers must check element types themselves.
 */
package app.ui.general

sealed class ItemLists(
    val leadingItems: List<Any>,
    val trailingItems: List<Any>
) {
    object HeaderSpec : ItemLists(
        leadingItems = CoverTip.entries,
        trailingItems = CoverFaqItem.entries
    )

    object FooterSpec : ItemLists(
        leadingItems = CreateTip.entries,
        trailingItems = CreateFaqItem.entries
    )

    object EmptySpec : ItemLists(
        leadingItems = HumTip.entries,
        trailingItems = HumFaqItem.entries
    )
}
