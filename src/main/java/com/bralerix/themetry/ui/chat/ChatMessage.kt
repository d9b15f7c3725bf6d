package com.bralerix.themetry.ui.chat

import android.net.Uri
import com.bralerix.mix.data.MixResourceWrapperItem

/** One row of the try-out chat. */
sealed class ChatMessage

/** Typed text; [fromUser] is false for the screen's own lines. */
class ChatMessageText(val text: String, val fromUser: Boolean) : ChatMessage()

/** A picture or sticker the keyboard committed into the input field. */
class ChatMessageUri(val uri: Uri) : ChatMessage()

/** The invitation to make a font of one's own, with the recommended groups (widgets, packs, icons) under it. */
class ChatMessageTrial(val items: List<MixResourceWrapperItem> = emptyList()) : ChatMessage()
