package com.bralerix.handwriting.create

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.track.TrackReporter
import app.track.TrackSpecUtils
import base.BasicActivity
import com.bralerix.handwriting.complete.FontCompleteActivity
import com.bralerix.handwriting.model.CharacterItem
import com.bralerix.handwriting.model.GenerateCharBitmap
import com.bralerix.handwriting.model.path.CharInfo
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import hi.FontChangeEvents

/**
 * The handwriting font editor: the characters of one part (extra [EXTRA_PART], lower case letters
 * by default) in a row, the square the selected one is drawn in, and the button that makes the
 * font. Each finished stroke stores the character and traces it; a made font opens the completion
 * screen. Extra "key_font_id": the font to edit, empty for a new one.
 */
class CreateFontActivity : BasicActivity() {

    companion object {
        const val EXTRA_FONT_ID = "key_font_id"
        const val EXTRA_PART = "key_part_type"
        private const val PART_LOWER = 1
        private const val GLYPH_BITMAP_SIZE = 400
        private const val STANDARD_TEXT_SCALE = 0.7f
    }

    private val viewModel: CreateFontViewModel2 by viewModels()

    private lateinit var canvasView: HandwritingCanvasView
    private lateinit var charRow: LinearLayout
    private lateinit var progressText: TextView
    private lateinit var loading: ProgressBar
    private lateinit var createButton: Button

    private var items: List<CharacterItem> = emptyList()
    private var selectedKey = ""

    override fun getPageName(): String = "diy_font_edit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(buildViews())
        TrackSpecUtils.getTrackSpec(intent)?.let { viewModel.attachReportTrack(it) }
        viewModel.setStandardGenerateInfo(Size(GLYPH_BITMAP_SIZE, GLYPH_BITMAP_SIZE), STANDARD_TEXT_SCALE)
        viewModel.loadingBar.observe(this) { loading.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.progress.observe(this) {
            progressText.text = getString(R.string.hw_editor_progress, it.completeSize, it.totalSize)
        }
        viewModel.characterList.observe(this) { list ->
            items = list
            val first = list.firstOrNull { it.hasSelect } ?: list.firstOrNull()
            selectCharacter(first?.charText.orEmpty())
        }
        // A drawn or cleared character: mark its cell so the progress counts it.
        viewModel.updateCharPath.observe(this) { (key, paths) ->
            items.firstOrNull { it.charText == key }?.hasComplete = paths.isNotEmpty()
            showCharacters()
        }
        viewModel.saveFontResult.observe(this) { written ->
            loading.visibility = View.GONE
            createButton.isEnabled = true
            if (written) {
                FontChangeEvents.notifyFontChanged()
                startActivity(FontCompleteActivity.createIntent(this, viewModel.fontKey))
                finish()
            } else {
                Toast.makeText(this, R.string.hw_create_failed, Toast.LENGTH_SHORT).show()
            }
        }
        if (savedInstanceState == null || viewModel.characterList.value == null) {
            viewModel.attach(intent.getStringExtra(EXTRA_FONT_ID).orEmpty(), intent.getIntExtra(EXTRA_PART, PART_LOWER))
        }
    }

    private fun buildViews(): View {
        val pad = (12 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        progressText = TextView(this).apply { setTextColor(Color.BLACK) }
        root.addView(progressText)
        charRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        root.addView(HorizontalScrollView(this).apply { addView(charRow) })
        canvasView = HandwritingCanvasView(this).apply { onStrokeEnd = { storeSelected() } }
        root.addView(canvasView)
        val buttons = LinearLayout(this).apply { gravity = Gravity.CENTER }
        buttons.addView(Button(this).apply {
            id = R.id.hwClear
            setText(R.string.hw_editor_clear)
            setOnClickListener {
                canvasView.setPaths(emptyList())
                storeSelected()
            }
        })
        createButton = Button(this).apply {
            id = R.id.hwCreate
            setText(R.string.hw_editor_create)
            setOnClickListener { createFont() }
        }
        buttons.addView(createButton)
        root.addView(buttons)
        loading = ProgressBar(this).apply { visibility = View.GONE }
        root.addView(loading)
        return root
    }

    private fun showCharacters() {
        charRow.removeAllViews()
        val size = (40 * resources.displayMetrics.density).toInt()
        for (item in items) {
            charRow.addView(TextView(this).apply {
                text = item.charText
                textSize = 20f
                gravity = Gravity.CENTER
                setTextColor(if (item.hasSelect) Color.WHITE else Color.BLACK)
                setTypeface(null, if (item.hasComplete) Typeface.BOLD else Typeface.NORMAL)
                setBackgroundColor(
                    when {
                        item.hasSelect -> Color.DKGRAY
                        item.hasComplete -> Color.rgb(0xC8, 0xE6, 0xC9)
                        else -> Color.rgb(0xEE, 0xEE, 0xEE)
                    }
                )
                setOnClickListener { selectCharacter(item.charText) }
            }, LinearLayout.LayoutParams(size, size))
        }
    }

    private fun selectCharacter(key: String) {
        selectedKey = key
        items.forEach { it.hasSelect = it.charText == key }
        canvasView.setPaths(viewModel.queryCharInfoPath(key))
        showCharacters()
    }

    /** Stores what the square holds for the selected character and traces it (a blank square clears it). */
    private fun storeSelected() {
        val key = selectedKey
        if (key.isEmpty()) return
        val paths = canvasView.paths
        if (paths.isEmpty()) viewModel.deleteCharInfo(key) else viewModel.addCharInfo(CharInfo(key, paths))
        viewModel.createSvgForBitmap(GenerateCharBitmap(key, canvasView.toBitmap(GLYPH_BITMAP_SIZE), false))
    }

    private fun createFont() {
        TrackReporter.reportClick(viewModel.buildReportTrackSpec())
        createButton.isEnabled = false
        loading.visibility = View.VISIBLE
        viewModel.createFont(false)
    }
}
