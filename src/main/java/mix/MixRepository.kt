package mix

import repository.MixResourceRepository

/**
 * A page of the mixed feed's items themselves (a cool font, a pack, ...), without the rows'
 * layout, for screens that page through one kind of item of a mixed section.
 */
object MixRepository {

    class MixPage(val offset: Int, val items: List<Any>)

    suspend fun getMixResources(dataType: String, key: String, offset: Int): MixPage {
        val data = MixResourceRepository.fetchMixResources(dataType, key, offset)
        return MixPage(data.offset, data.items.mapNotNull { it.item })
    }

    suspend fun loadMix(dataType: String, key: String, offset: Int): MixPage = getMixResources(dataType, key, offset)
}
