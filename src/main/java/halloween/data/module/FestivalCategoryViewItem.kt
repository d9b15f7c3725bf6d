package halloween.data.module

/** A category with its greetings ready for display (local unlocked ones first). */
data class FestivalCategoryViewItem(
    val category: FestivalCategoryItem,
    val list: List<FestivalViewItem>
) {
    companion object {
        fun create(item: FestivalCategoryItem, list: List<FestivalViewItem>) =
            FestivalCategoryViewItem(item, list)
    }
}
