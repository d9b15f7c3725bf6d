package com.quaberia.diy.talletor.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaberia.diy.talletor.model.template.TalleTorTemplateItem

/** What the text art editor and its option pages share: the lists, the picked element and template. */
class TalleTorSharedViewModel : ViewModel() {

    private val _talleTorInfo = MutableLiveData<TalleTorInfo>()
    val talleTorInfo: LiveData<TalleTorInfo> = _talleTorInfo

    private val _selectOptions = MutableLiveData<String>()
    val selectOptions: LiveData<String> = _selectOptions

    private val _selectTemplate = MutableLiveData<TalleTorTemplateItem>()
    val selectTemplate: LiveData<TalleTorTemplateItem> = _selectTemplate

    private val _appliedTemplate = MutableLiveData<String>()
    /** The key of the template now on the grid. */
    val appliedTemplate: LiveData<String> = _appliedTemplate

    fun updateTalleTorInfo(info: TalleTorInfo) {
        _talleTorInfo.value = info
        // Painting starts with the first element until the user picks one.
        if (_selectOptions.value == null) {
            info.groups.firstOrNull()?.options?.firstOrNull()?.texts?.firstOrNull()?.let {
                _selectOptions.value = it
            }
        }
    }

    fun selectOption(text: String) {
        _selectOptions.value = text
    }

    fun selectTemplate(item: TalleTorTemplateItem) {
        _selectTemplate.value = item
    }

    fun invokeTemplate(item: TalleTorTemplateItem) {
        _appliedTemplate.value = item.key
    }

    /** The element that painting writes; null before the lists have loaded. */
    fun getTargetOption(): String? = _selectOptions.value
}
