package com.bralerix.themetry.ui.chat

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import repository.MixResourceRepository
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The try-out chat: a greeting when a theme is opened, the user's typed lines, and once per
 * screen, after the keyboard first shows, the invitation to make an own font with recommendations.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    private val _chatMsg = MutableLiveData<ChatMessage>()
    val chatMsg: LiveData<ChatMessage> = _chatMsg

    private var greetedTheme: String? = null
    private var trialPosted = false

    /** Greets once per theme; opening the same theme again (a new intent) adds nothing. */
    fun inputInitial(tryoutType: Int, themePackageName: String) {
        val key = "$tryoutType/$themePackageName"
        if (greetedTheme == key) return
        greetedTheme = key
        _chatMsg.value = ChatMessageText(getApplication<Application>().getString(R.string.tryout_chat_greeting), false)
    }

    fun inputTextMsg(msg: String) {
        _chatMsg.value = ChatMessageText(msg, true)
    }

    /**
     * Called just before the keyboard is asked to show; the invitation goes out the first time,
     * with the recommended groups of the "trial_page_recommend" page (none when it can't be had).
     */
    fun preparePostShowIme(tryoutType: Int, intent: Intent?) {
        if (trialPosted) return
        trialPosted = true
        viewModelScope.launch {
            val groups = try {
                MixResourceRepository.getResourceData("title", "trial_page_recommend", 0, 3).items
            } catch (e: Exception) {
                emptyList()
            }
            _chatMsg.value = ChatMessageTrial(groups)
        }
    }
}
