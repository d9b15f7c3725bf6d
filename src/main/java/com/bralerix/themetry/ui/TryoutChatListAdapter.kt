package com.bralerix.themetry.ui

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.TryoutMixListAdapter
import com.bralerix.themetry.ui.chat.ChatMessage
import com.bralerix.themetry.ui.chat.ChatMessageText
import com.bralerix.themetry.ui.chat.ChatMessageTrial
import com.bralerix.themetry.ui.chat.ChatMessageUri
import com.bumptech.glide.Glide
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Rows of the try-out chat: typed lines (the user's on the right), committed pictures, and the
 * invitation row whose button and recommended groups go to the listeners.
 */
class TryoutChatListAdapter : RecyclerView.Adapter<TryoutChatListAdapter.Holder>() {

    class Holder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    private val messages = mutableListOf<ChatMessage>()
    private var stateListener: TryoutItemStateListener? = null
    private var mixClickListener: OnMixClickListener? = null

    fun setStateListener(listener: TryoutItemStateListener) {
        stateListener = listener
    }

    fun setOnMixItemClick(listener: OnMixClickListener) {
        mixClickListener = listener
    }

    fun submitChatMsg(message: ChatMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val pad = (8 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = holder.row
        val context = row.context
        row.removeAllViews()
        when (val message = messages[position]) {
            is ChatMessageText -> {
                row.gravity = if (message.fromUser) Gravity.END else Gravity.START
                row.addView(TextView(context).apply { text = message.text; setTextColor(Color.WHITE) })
            }
            is ChatMessageUri -> {
                row.gravity = Gravity.END
                val size = (120 * context.resources.displayMetrics.density).toInt()
                val image = ImageView(context)
                row.addView(image, LinearLayout.LayoutParams(size, size))
                Glide.with(image).load(message.uri).into(image)
            }
            is ChatMessageTrial -> {
                row.gravity = Gravity.START
                row.addView(TextView(context).apply { setText(R.string.tryout_chat_trial); setTextColor(Color.WHITE) })
                val listener = mixClickListener
                if (message.items.isNotEmpty() && listener != null) {
                    // The recommended groups: widgets (row type 18), packs (19), icons (20).
                    row.addView(RecyclerView(context).apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = TryoutMixListAdapter(listener).apply { submitList(message.items) }
                    }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
                row.addView(TextView(context).apply {
                    setText(R.string.tryout_chat_trial_action)
                    setTextColor(Color.WHITE)
                    setOnClickListener { stateListener?.onTryoutAction() }
                })
            }
        }
    }
}
