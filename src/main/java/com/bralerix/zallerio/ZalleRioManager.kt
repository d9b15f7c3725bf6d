package com.bralerix.zallerio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.app.db.AppDbHelper
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.model.ZalleRioResouce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cool font the keyboard writes with. Screens observe [fontChanged], which turns true each
 * time another font is applied, to refresh their applied marks.
 */
class ZalleRioManager private constructor() {
    private val _fontChanged = MutableLiveData<Boolean>()
    val fontChanged: LiveData<Boolean> = _fontChanged

    var currentResource: ZalleRioResouce? = null
        private set

    private val _updated = MutableLiveData<Boolean>()

    /** Turns true each time the user's added cool fonts change. */
    val updated: LiveData<Boolean> = _updated

    /** Observers of the applied font re-read it (the keyboard calls this when the selected font changes). */
    fun refresh() {
        _fontChanged.postValue(true)
    }

    fun notifyUpdated() {
        _updated.postValue(true)
    }

    /** Adds [resource] to the user's cool fonts; the row is written in the background, then observers hear. */
    fun save(resource: ZalleRioResouce) {
        resource.isAdded = true
        CoroutineScope(Dispatchers.IO).launch {
            AppDbHelper.database.addedCoolFontDao.insert(resource)
            notifyUpdated()
        }
    }

    fun addResource(resource: ZalleRioResouce) = save(resource)

    fun getZalleRioString(text: String, resource: ZalleRioResouce?): String =
        ZalleRio.getInstance().getZalleRioString(text, resource)

    /** Makes [resource] the keyboard's font (null: plain letters) and tells the observers. */
    fun applyZalleRio(resource: ZalleRioResouce?) {
        if (resource == currentResource) return
        currentResource = resource
        _fontChanged.postValue(true)
    }

    companion object {
        private val INSTANCE by lazy { ZalleRioManager() }

        @JvmStatic
        fun instance(): ZalleRioManager = INSTANCE

        @JvmStatic
        fun getInstance(): ZalleRioManager = INSTANCE
    }
}
