/*
 * Loads or creates one font resource, shows its letters for a single case as a padded done list
 * with one option group per letter, and writes the user's choices back through ZalleRioRepository.
 * attach stores the key, case and tracking data, then starts fetchZalleRioData, which gets the
 * resource and option groups and hands them to initOptionsGroup to seed the pair lists and publish
 * the first done item and group. selectOptions and switchOptionGroup then change currentPairList
 * and currentDoneItem. createZalleRio or createStandardZalleRio fold that state into the resource
 * and insert or update it. The key and part type set by attach decide what is loaded, so the other
 * calls act on empty state until that coroutine has finished.
 */
package com.quaberia.diy.zallerio.create

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import characters.CharacterParts
import characters.FontStyles
import com.quaberia.diy.zallerio.model.create.ZalleRioDoneGroup
import com.quaberia.diy.zallerio.model.create.ZalleRioDoneItem
import com.quaberia.diy.zallerio.model.create.ZalleRioExtraPair
import com.quaberia.diy.zallerio.model.create.ZalleRioItemExtra
import com.quaberia.diy.zallerio.model.create.ZalleRioItemLetter
import com.quaberia.diy.zallerio.model.create.ZalleRioOptionGroup
import com.quaberia.diy.zallerio.model.create.ZalleRioOptions
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.quaberia.diy.zallerio.model.create.toExtraPair
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.handwriting.model.CompleteCharacterCount
import config.DevFlags
import kotlinx.coroutines.launch
import zallerio.nav.ZalleRioRepository
import app.track.TrackSpecUtils
import java.util.UUID

/**
 * Holds the editing state for one case of a cool font, either lower or upper case. It tracks the
 * chosen pairs and the displayed done list, and saves or deletes the font through
 * ZalleRioRepository.
 */
class CreateZalleRioViewModel : ViewModel() {

    /**
     * Carries the whole done list plus the index of its first real letter, and is set once per
     * initOptionsGroup run.
     */
    private val _selectDoneItems = MutableLiveData<ZalleRioDoneGroup>()
    val selectDoneItems: LiveData<ZalleRioDoneGroup> = _selectDoneItems

    private val _currentOptionGroup = MutableLiveData<ZalleRioOptionGroup>()
    val currentOptionGroup: LiveData<ZalleRioOptionGroup> = _currentOptionGroup

    private val _saveFontResult = MutableLiveData<Boolean>()
    val saveFontResult: LiveData<Boolean> = _saveFontResult

    private val _deleteFontResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = _deleteFontResult

    /**
     * Option groups are matched to done items by comparing a group's originKey with an item's
     * indicatorText.
     */
    private val optionGroups = arrayListOf<ZalleRioOptionGroup>()

    /**
     * Pairs saved earlier for the current case. Only the done item texts are filled from these,
     * through findHistoryText.
     */
    private val historyPairList = arrayListOf<ZalleRioExtraPair>()

    /**
     * Live selection. addSelectPair first drops pairs whose indicator equals the option's
     * originText, so choosing again for a letter replaces the earlier pair. Its size is what
     * hasSelectAllOptions and the completion counts report.
     */
    private val currentPairList = arrayListOf<ZalleRioExtraPair>()

    private var zalleRioResource: DiyZalleRioResource? = null

    /**
     * True only when attach got an empty key. It picks insert over update, resets createTime on
     * save, and stops saved history from being copied into the live selection.
     */
    private var hasCreateZalleRio = false

    private var currentDoneItem: ZalleRioDoneItem? = null

    /**
     * Stays 26 until initOptionsGroup replaces it with the number of letter texts for the current
     * case.
     */
    private var characterPartCount = 26

    private var _zalleRioKey: String = ""

    /**
     * Zero selects the lower-case lists throughout, and any other value selects the upper-case
     * ones.
     */
    private var _partType: Int = 0

    private var reportPageName = ""
    private var reportSource = ""

    /**
     * Stores the page name and source for later tracking, then starts the asynchronous load, so
     * the done list and option group LiveData fill in afterwards.
     */
    fun attach(key: String, partType: Int, track: TrackSpec) {
        this._zalleRioKey = key
        this._partType = partType

        this.reportPageName = track.pageName
        this.reportSource = TrackSpecUtils.getSource(track)

        fetchZalleRioData()
    }

    fun buildReportTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = reportPageName
            type = FontStyles.fromPartType(characterPartType)
            TrackSpecUtils.setSource(this, reportSource)
            // Before any letter is current, the word code is sent as an empty string.
            val code = doneItem?.indicatorText ?: ""
            putExtra("current_word_code", code)
            putExtra("diy_type", "cool_font")
            getCharacterCompleteCount().addToTrack(this)
        }
    }

    val characterPartType: Int
        get() = _partType

    val zalleRioKey: String
        get() = _zalleRioKey

    val doneItem: ZalleRioDoneItem?
        get() = currentDoneItem

    /**
     * Subscribers always get false. Otherwise the result is true only when the loaded resource has
     * lock equal to 1, and false while no resource exists.
     */
    val hasUnlock: Boolean
        get() {
            if (SubscribeManager.isSubscribed()) {
                return false
            }
            return zalleRioResource?.lock == 1
        }

    // Placeholder items that pad the ends of the done list
    private fun addFakeDoneItems(list: MutableList<ZalleRioDoneItem>, count: Int) {
        // Placeholders use viewType 1 and empty texts. initOptionsGroup finds the first real
        // letter by looking for viewType 0, so the two types must stay distinct.
        for (i in 0 until count) {
            list.add(ZalleRioDoneItem(1, "", ""))
        }
    }

    private fun addSelectPair(options: ZalleRioOptions) {
        currentPairList.removeAll {
            it.indicator == options.originText
        }
        val pair = options.toExtraPair()
        currentPairList.add(pair)
        if (DevFlags.DEV) {
            Log.i(
                TAG, "addSelectPair: "
                        + "pair: $pair"
                        + " , currentPairList.size : ${currentPairList.size}"
            )
        }
    }

    /**
     * A stored pair that reports itself empty counts as not chosen, so callers fall back to the
     * first option or the plain indicator.
     */
    private fun checkCurrentAvailablePair(indicator: String): ZalleRioExtraPair? {
        if (currentPairList.isEmpty()) {
            return null
        }
        val pair = currentPairList.firstOrNull {
            it.indicator == indicator
        } ?: return null
        return if (pair.isNotEmpty()) pair else null
    }

    /**
     * The new resource has a random UUID key, the same time for creation and update, and empty
     * letter and history lists.
     */
    private fun createNewZalleRio(): DiyZalleRioResource {
        val key = UUID.randomUUID().toString()
        val currentTime = System.currentTimeMillis()
        val letterItems = ZalleRioItemLetter(
            0,
            "My Zallerio",
            "",
            arrayListOf(),
            arrayListOf()
        )
        val extraItems = ZalleRioItemExtra(arrayListOf(), arrayListOf())
        return DiyZalleRioResource(
            key,
            "ZalleRio",
            currentTime,
            currentTime,
            letterItems,
            1,
            extraItems
        )
    }

    private fun fetchZalleRioData() {
        viewModelScope.launch {
            if (zalleRioKey.isEmpty()) {
                zalleRioResource = createNewZalleRio()
                hasCreateZalleRio = true
            } else {
                zalleRioResource = ZalleRioRepository.getZalleRioById(zalleRioKey)
                hasCreateZalleRio = false
            }
            // The key is rewritten from the loaded or generated resource. A new font therefore
            // carries its random UUID from here on, which is the key that deleteZalleRioItem uses.
            // If the repository finds nothing, the key becomes empty.
            _zalleRioKey = zalleRioResource?.key ?: ""
            // The groups are read after the resource is set, because initOptionsGroup reads the
            // resource's history while it handles them.
            val groups = ZalleRioRepository.getChooseLetterGroup(characterPartType)
            initOptionsGroup(groups)
        }
    }

    /**
     * Returns an empty text when nothing was saved for the indicator, so the done item shows no
     * chosen glyph.
     */
    private fun findHistoryText(indicator: String): String {
        if (historyPairList.isEmpty()) {
            return ""
        }
        return historyPairList.firstOrNull {
            it.indicator == indicator
        }?.text ?: ""
    }

    /**
     * Looks up the group of the current done item and returns its selected option. It returns null
     * when there is no current item, no matching group, or no selected option.
     */
    fun checkCurrentGroupSelect(): ZalleRioOptions? {
        val code = doneItem?.indicatorText ?: return null
        val group = optionGroups.firstOrNull {
            it.originKey == code
        } ?: return null
        val options = group.items.firstOrNull { it.hasSelect }
        if (DevFlags.DEV) {
            Log.i(TAG, "checkCurrentGroupSelect: options: $options")
        }
        return options
    }

    /**
     * The case being edited is counted from the live selection, and the other case from its saved
     * history. For example, with part type 0, 10 chosen pairs and 26 saved upper-case pairs, the
     * result is (10, 26, 0, 0).
     */
    private fun getCharacterCompleteCount(): CompleteCharacterCount {
        val resource = zalleRioResource
        if (null == resource) {
            return CompleteCharacterCount(0, 0, 0, 0)
        }
        if (resource.isEmpty()) {
            return CompleteCharacterCount(0, 0, 0, 0)
        }
        val lower: Int
        val upper: Int
        if (characterPartType == 0) {
            lower = getSelectPairCount()
            upper = resource.extra.historyUpperCase.size
        } else {
            lower = resource.extra.historyLowCase.size
            upper = getSelectPairCount()
        }
        if (DevFlags.DEV) {
            Log.i(TAG, "getCharacterCompleteCount: "
                    + "lowerCount = $lower , upperCount = $upper")
        }
        return CompleteCharacterCount(lower, upper, 0, 0)
    }

    fun getSelectPairCount(): Int {
        return currentPairList.size
    }

    /**
     * This is true only when every letter has a pair. With 26 letter texts, 26 pairs are needed.
     */
    fun hasSelectAllOptions(): Boolean {
        if (DevFlags.DEV) {
            Log.i(TAG, "hasSelectAllOptions: selectPairCount: ${getSelectPairCount()}")
        }
        return getSelectPairCount() == characterPartCount
    }

    private fun initOptionsGroup(list: List<ZalleRioOptionGroup>) {
        // An empty group list keeps any groups already held, rather than clearing them.
        if (list.isNotEmpty()) {
            optionGroups.clear()
            optionGroups.addAll(list)
        }
        val extraItems = zalleRioResource?.extra ?: ZalleRioItemExtra.empty()
        val preHistory = if (characterPartType == 0) {
            extraItems.historyLowCase
        } else {
            extraItems.historyUpperCase
        }
        // An empty saved history likewise leaves the previous history list as it is.
        if (preHistory.isNotEmpty()) {
            historyPairList.clear()
            historyPairList.addAll(preHistory)
        }
        // For an existing font, the live selection starts as its saved pairs. Saving without
        // changes therefore writes the same pairs back instead of wiping them.
        if (!hasCreateZalleRio && historyPairList.isNotEmpty()) {
            currentPairList.clear()
            currentPairList.addAll(historyPairList)
        }
        val doneList = arrayListOf<ZalleRioDoneItem>()
        // Two placeholders sit at each end. With 26 letters the list holds 30 items, and the first
        // real letter is at index 2.
        addFakeDoneItems(doneList, 2)
        val texts = CharacterParts.getLetterTexts(characterPartType)
        texts.forEachIndexed { index, indicator ->
            val text = findHistoryText(indicator)
            doneList.add(ZalleRioDoneItem(0, indicator, text).apply {
                // Only the first real letter starts selected, so currentDoneItem below begins on
                // it.
                hasSelect = (index == 0)
            })
        }
        addFakeDoneItems(doneList, 2)
        // Each group preselects its saved or chosen pair, or else its first option when no usable
        // pair exists.
        optionGroups.forEach {
            val targetPair = checkCurrentAvailablePair(it.originKey)
            if (targetPair == null) {
                it.selectFistOptions()
            } else {
                it.selectForTargetPair(targetPair)
            }
        }
        // This is set after the list is built, so hasSelectAllOptions compares against the letter
        // count for the current case.
        characterPartCount = texts.size
        currentDoneItem = doneList.firstOrNull {
            it.hasSelect
        }
        val position = doneList.indexOfFirst {
            it.viewType == 0
        }
        _selectDoneItems.value = ZalleRioDoneGroup(doneList, position)
        val firstOptionGroup = optionGroups.firstOrNull()
        if (firstOptionGroup != null) {
            _currentOptionGroup.value = firstOptionGroup
        }
        if (DevFlags.DEV) {
            Log.i(
                TAG, "initSelectDoneList: "
                        + "historyPairList.size: ${historyPairList.size}"
                        + " , currentPairList.size: ${currentPairList.size}"
                        + " , characterPartCount: $characterPartCount"
                        + " , firstDonePosition: $position"
            )
        }
    }

    /**
     * Only the current case is rewritten, and the other case's letters and history are left
     * untouched. hasAutoFill is only logged here.
     */
    private fun prepareZalleRioResource(hasAutoFill: Boolean) {
        if (null == zalleRioResource) {
            zalleRioResource = createNewZalleRio()
        }
        val resource = zalleRioResource ?: return
        val currentTime = System.currentTimeMillis()
        if (hasCreateZalleRio) {
            resource.createTime = currentTime
        }
        resource.updateTime = currentTime
        val letters = resource.letters
        val extras = resource.extra
        val texts = CharacterParts.getLetterTexts(characterPartType)
        if (characterPartType == 0) {
            // Each letter becomes its chosen text, or stays the bare indicator when it has no
            // usable pair.
            val list = texts.toLetterTexts()
            if (list.isNotEmpty()) {
                letters.lowCase = list
            }
            // With no chosen pairs, the saved history for this case is kept rather than replaced
            // by an empty list.
            if (currentPairList.isNotEmpty()) {
                extras.historyLowCase = ArrayList(currentPairList)
            }
        } else {
            val list = texts.toLetterTexts()
            if (list.isNotEmpty()) {
                letters.upperCase = list
            }
            if (currentPairList.isNotEmpty()) {
                extras.historyUpperCase = ArrayList(currentPairList)
            }
        }
        // Preview and welcome text are built from the extras after the history update, so they
        // reflect the new selection.
        letters.preview = extras.createZalleRioPreview()
        letters.welcomes = extras.createWelcomeText()

        if (DevFlags.DEV) {
            Log.i(
                TAG, "prepareZalleRioResource: "
                        + "hasAutoFill: $hasAutoFill"
                        + " , currentPairList.size: ${currentPairList.size}"
            )
            Log.i(
                TAG, "prepareZalleRioResource: "
                        + "letter: "
                        + "lowCase.size: ${letters.lowCase.size}"
                        + " , upperCase.size: ${letters.upperCase.size}}"
            )
            Log.i(
                TAG, "prepareZalleRioResource: "
                        + "extra: "
                        + "historyLowCase.size: ${extras.historyLowCase.size}"
                        + " , historyUpperCase.size: ${extras.historyUpperCase.size}}"
            )
        }
    }

    /**
     * Discards the live selection: the letters become the plain indicators, and the history
     * becomes one pair per indicator with empty text.
     */
    private fun prepareStandardZalleRioResource() {
        if (null == zalleRioResource) {
            zalleRioResource = createNewZalleRio()
        }
        val resource = zalleRioResource ?: return
        val currentTime = System.currentTimeMillis()
        if (hasCreateZalleRio) {
            resource.createTime = currentTime
        }
        resource.updateTime = currentTime
        val letters = resource.letters
        val extras = resource.extra
        val texts = CharacterParts.getLetterTexts(characterPartType)
        if (characterPartType == 0) {
            letters.lowCase = ArrayList(texts)
            extras.historyLowCase = texts.toExtraPairList()
        } else {
            letters.upperCase = ArrayList(texts)
            extras.historyUpperCase = texts.toExtraPairList()
        }
        letters.preview = extras.createZalleRioPreview()
        letters.welcomes = extras.createWelcomeText()
        if (DevFlags.DEV) {
            Log.i(
                TAG, "prepareStandardZalleRioResource: "
                        + "letter: "
                        + "lowCase.size: ${letters.lowCase.size}"
                        + " , upperCase.size: ${letters.upperCase.size}}"
            )
            Log.i(
                TAG, "prepareStandardZalleRioResource: "
                        + "extra: "
                        + "historyLowCase.size: ${extras.historyLowCase.size}"
                        + " , historyUpperCase.size: ${extras.historyUpperCase.size}}"
            )
        }
    }


    /**
     * Returns -1 when there is no resource. Otherwise it returns the repository's insert or update
     * code, and only 1 makes the callers report success.
     */
    private suspend fun saveZalleRioResource(): Int {
        val resource = zalleRioResource ?: return -1
        val errorCode = if (!hasCreateZalleRio) {
            ZalleRioRepository.updateZalleRio(resource)
        } else {
            ZalleRioRepository.insertZalleRio(resource)
        }
        if (DevFlags.DEV) {
            Log.i(
                TAG, "saveZalleRioResource: "
                        + "errorCode: $errorCode"
                        + " , hasCreateZalleRio: $hasCreateZalleRio"
            )
        }
        return errorCode
    }

    /**
     * Maps each indicator to a pair with an empty text. For example, a list of letters a and b
     * gives two pairs with indicators a and b.
     */
    private fun List<String>.toExtraPairList(): List<ZalleRioExtraPair> {
        if (this.isEmpty()) {
            return emptyList()
        }
        return this.map {
            ZalleRioExtraPair(indicator = it, text = "")
        }
    }

    /**
     * For example, an indicator a whose chosen pair has text x maps to x, and an unchosen b maps
     * to b.
     */
    private fun List<String>.toLetterTexts(): List<String> {
        if (this.isEmpty()) {
            return emptyList()
        }
        return this.map { indicator ->
            checkCurrentAvailablePair(indicator)?.text ?: indicator
        }
    }

    /**
     * Changes only the live selection. Nothing reaches the repository until one of the create
     * methods runs.
     */
    fun selectOptions(item: ZalleRioOptions) {
        addSelectPair(item)
    }

    /**
     * The current item changes even when no group matches it. In that case the shown option group
     * stays on the previous letter.
     */
    fun switchOptionGroup(item: ZalleRioDoneItem) {
        currentDoneItem = item
        val group = optionGroups.firstOrNull {
            it.originKey == item.indicatorText
        } ?: return
        _currentOptionGroup.value = group
        if (DevFlags.DEV) {
            Log.i(
                TAG, "switchOptionGroup: "
                        + "key: ${item.indicatorText}"
                        + " , group.size: ${group.items.size}"
            )
        }
    }

    /**
     * True is posted only when the save returns an error code of 1, as for delete, and
     * viewModelScope runs this on the main thread, so setting value directly is allowed.
     */
    fun createZalleRio(hasAutoFill: Boolean) {
        viewModelScope.launch {
            prepareZalleRioResource(hasAutoFill)
            _saveFontResult.value = saveZalleRioResource() == 1
        }
    }

    /**
     * Saves the case with the plain letters through the same insert-or-update path and result
     * LiveData as createZalleRio.
     */
    fun createStandardZalleRio() {
        viewModelScope.launch {
            prepareStandardZalleRioResource()
            _saveFontResult.value = saveZalleRioResource() == 1
        }
    }

    /**
     * Uses the key as set by fetchZalleRioData. For a new font that is its generated UUID, and it
     * is empty when the load found nothing.
     */
    fun deleteZalleRioItem() {
        viewModelScope.launch {
            val errorCode = ZalleRioRepository.deleteZalleRio(zalleRioKey)
            if (DevFlags.DEV) {
                Log.i(
                    TAG, "deleteZalleRioItem: "
                            + "zalleRioKey = $zalleRioKey"
                            + " , errorCode: $errorCode"
                )
            }
            // Only an error code of 1 posts true, and every other code posts false.
            _deleteFontResult.value = errorCode == 1
        }
    }

    companion object {
        private const val TAG = "CCF/CreateZalleRioViewModel"
    }
}
