/*
 * Feeds subscription cards into the banner carousel: onCreateHolder makes each page a bare
 * full-size ImageView in its own holder, and onBindHolder shows a card by handing its drawable to
 * that image.
 */
package com.bralerix.app.ui.subscribe

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.subscribe.SubscribeCard
import com.bralerix.app.view.banner.adapter.BannerAdapter

/**
 * The subscription page's looping carousel: one page per card, showing the card's picture.
 */
class SubscribeShowListAdapter(private val context: Context) :
    BannerAdapter<SubscribeCard, SubscribeShowListAdapter.CardViewHolder>() {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = ImageView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_CENTER shrinks the whole card picture to fit without cropping, so a card of
            // another shape gets empty bands instead of losing its edges.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return CardViewHolder(view)
    }

    override fun onBindHolder(holder: CardViewHolder, data: SubscribeCard, position: Int, pageSize: Int) {
        holder.image.setImageDrawable(data.drawable)
    }

    class CardViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
