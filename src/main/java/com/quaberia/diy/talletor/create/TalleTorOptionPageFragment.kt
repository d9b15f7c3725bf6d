/*
 * Builds its grid of TextViews in code and takes its page index from the arguments that
 * newInstance sets. The cell texts are rebuilt from the shared talleTorInfo, and the highlighted
 * cell follows selectOptions. Taps go back to TalleTorSharedViewModel as a template or an element
 * pick.
 */
package com.quaberia.diy.talletor.create

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * One page of the editor's bottom sheet. Page 0 lists the templates (tap to put one on the grid);
 * page n lists the elements of set n - 1 (tap to paint with it).
 */
class TalleTorOptionPageFragment : Fragment() {

    companion object {
        private const val KEY_PAGE = "key_page"
        /**
         * Background of the cell whose text equals the picked element; cells on the template page
         * never get it.
         */
        private val SELECTED_COLOR = Color.parseColor("#332EB872")

        fun newInstance(page: Int) = TalleTorOptionPageFragment().apply {
            arguments = Bundle().apply { putInt(KEY_PAGE, page) }
        }
    }

    private val sharedViewModel: TalleTorSharedViewModel by activityViewModels()
    /**
     * Arguments without the key read as 0, so such a page behaves as the template page.
     */
    private val page: Int get() = arguments?.getInt(KEY_PAGE) ?: 0
    private val texts = ArrayList<String>()
    /**
     * Matched by text equality, so if an element appears twice in a set, both copies are
     * highlighted.
     */
    private var selected: String? = null

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val textView = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                val pad = (8 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                // Template previews span several lines and get a smaller size than single
                // elements.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (page == 0) 10f else 20f)
            }
            return object : RecyclerView.ViewHolder(textView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val textView = holder.itemView as TextView
            textView.text = texts[position]
            textView.setBackgroundColor(if (page != 0 && texts[position] == selected) SELECTED_COLOR else Color.TRANSPARENT)
            // The position is read when the click happens, not when the cell was bound, so the
            // click follows list changes. NO_POSITION is filtered in onItemClick.
            textView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = texts.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            // Two columns for template previews, six for elements.
            layoutManager = GridLayoutManager(inflater.context, if (page == 0) 2 else 6)
            adapter = this@TalleTorOptionPageFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sharedViewModel.talleTorInfo.observe(viewLifecycleOwner) { info ->
            texts.clear()
            if (page == 0) {
                info.templates.mapTo(texts) { it.preview }
            } else {
                // The texts of every option row in the set are joined into one flat list. A page
                // index past the group count shows an empty grid.
                info.groups.getOrNull(page - 1)?.options?.forEach { texts.addAll(it.texts) }
            }
            adapter.notifyDataSetChanged()
        }
        sharedViewModel.selectOptions.observe(viewLifecycleOwner) {
            selected = it
            adapter.notifyDataSetChanged()
        }
    }

    private fun onItemClick(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        if (page == 0) {
            // Templates are looked up by position in the live list, because texts holds only their
            // preview strings. A position past the list does nothing.
            sharedViewModel.talleTorInfo.value?.templates?.getOrNull(position)?.let {
                sharedViewModel.selectTemplate(it)
            }
        } else {
            sharedViewModel.selectOption(texts[position])
        }
    }
}
