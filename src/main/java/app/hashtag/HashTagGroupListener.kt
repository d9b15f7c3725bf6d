/*
 * Declares one callback that hands a HashTagItemGroup to its implementer.
 */
package app.hashtag

import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup

interface HashTagGroupListener {
    fun onHashTagGroup(group: HashTagItemGroup)
}
