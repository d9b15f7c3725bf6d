/*
 * Builds a battery widget view from scratch each time it is attached to a window. It picks a
 * layout by WidgetSize, loads four ring images and a battery icon with Glide, and shows a
 * percentage next to a status progress image. setWidgetData must run before attach, because
 * without a widget and size onAttachedToWindow does nothing. While loop is true, the shown level
 * cycles through batteryList via batteryPos instead of reading the device. A coroutine held in job
 * drives either the medium-size refresh cycle or the repeating fade cycle for other sizes, and it
 * is cancelled on detach and whenever a new cycle starts.
 */
package com.bralerix.app.ui.widget.battery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import appcontext.AppContextHolder
import app.widget.support.DeviceInfo
import app.widget.support.ScopeHolder
import weatherhelper.OnMixClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Battery4Layout(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Stored by setWidgetData; while either this or widgetSize is null, onAttachedToWindow returns
     * before building anything.
     */
    private var widget: Widget? = null
    private var widgetSize: WidgetSize? = null
    /**
     * The running refresh coroutine; every new cycle cancels the previous one first, so each view
     * keeps at most one stored cycle.
     */
    var job: Job? = null
    /**
     * Index into batteryList used in loop mode; reset to 0 on every attach and wrapped back to 0
     * after the last entry.
     */
    var batteryPos: Int = 0
    val batteryList = arrayListOf<Int>(10, 20, 40, 60, 80, 100)
    /**
     * When true, levels come from batteryList; when false, from DeviceInfo.readBatteryLevel.
     */
    private var loop = true

    /**
     * Only stores the values; the view is not rebuilt until the next onAttachedToWindow.
     */
    fun setWidgetData(item: Widget, widgetSize: WidgetSize) {
        widget = item
        this.widgetSize = widgetSize
    }

    /**
     * In loop mode an index outside batteryList (batteryPos is public) yields 0 instead of
     * throwing; otherwise the device reading is returned.
     */
    private fun getCurrentBattery(): Int {
        return if (loop) {
            try {
                batteryList[batteryPos]
            } catch (e: Exception) {
                0
            }
        } else {
            DeviceInfo.readBatteryLevel()
        }
    }

    /**
     * Each attach discards the previous content and restarts the demo sequence at index 0, so the
     * first level shown in loop mode is 10.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val widget = widget ?: return
        val widgetSize = widgetSize ?: return
        batteryPos = 0
        removeAllViews()
        val mBatteryLevel = getCurrentBattery()
        val rootView = when (widgetSize) {
            WidgetSize.MEDIUM -> {
                LayoutInflater.from(context).inflate(R.layout.item_battery_4_m, this, false)
            }

            else -> {
                LayoutInflater.from(context).inflate(R.layout.item_battery_4_sl, this, false)
            }
        }
        // Makes the inflated root fill this FrameLayout in both dimensions.
        rootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        bindRingImages(rootView, widget, widgetSize)
        // requireViewById throws if an id is absent, so both the medium and the other root layouts
        // must contain flBattery and flProgress.
        val batteryContainerFrame = rootView.requireViewById<FrameLayout>(R.id.flBattery)
        val progress = rootView.requireViewById<FrameLayout>(R.id.flProgress)
        addProgress(progress, widget, mBatteryLevel, widgetSize)
        // Medium binds its text directly into the root layout; other sizes inflate a content
        // layout into flBattery and start the repeating fade cycle there.
        if (widgetSize == WidgetSize.MEDIUM) {
            bindMediumBattery(rootView, widget, mBatteryLevel)
        } else {
            inflateBatteryLayout(
                batteryContainerFrame, widget, mBatteryLevel, progress, widgetSize
            )
        }
        // With loop false the medium view shows one static reading and starts no refresh
        // coroutine.
        if (loop && widgetSize == WidgetSize.MEDIUM) {
            loop(progress, widget, widgetSize, rootView, batteryContainerFrame)
        }
        addView(rootView)
    }

    /**
     * A null ring list leaves all four images untouched; a non-null list must hold at least four
     * entries, and a null entry just skips that image.
     */
    private fun bindRingImages(
        rootView: View, widget: Widget, widgetSize: WidgetSize
    ) {
        val ivBg1 = rootView.requireViewById<ImageView>(R.id.ivBg1)
        val ivBg2 = rootView.requireViewById<ImageView>(R.id.ivBg2)
        val ivBg3 = rootView.requireViewById<ImageView>(R.id.ivBg3)
        val ivBg4 = rootView.requireViewById<ImageView>(R.id.ivBg4)
        loadRingImage(widget.ring?.get(0), ivBg1)
        loadRingImage(widget.ring?.get(1), ivBg2)
        loadRingImage(widget.ring?.get(2), ivBg3)
        loadRingImage(widget.ring?.get(3), ivBg4)
    }

    private fun loadRingImage(
        url: String?, view: ImageView
    ) {
        url ?: return
        Glide.with(view.context).load(url).into(view)
    }

    /**
     * Text colours are built by replacing the first character of textColor with an alpha prefix,
     * e.g. "#336699" becomes "#E6336699"; a null textColor gives "#E6null", which fails to parse
     * and falls back to white.
     */
    @SuppressLint("SetTextI18n")
    private fun bindMediumBattery(
        rootView: View, widget: Widget, mBatteryLevel: Int
    ) {
        val batteryValueView = rootView.requireViewById<TextView>(R.id.tvBattery)
        val batteryPhoneView = rootView.requireViewById<TextView>(R.id.tvModel)
        val ivBattery = rootView.requireViewById<ImageView>(R.id.ivBattery)
        try {
            batteryValueView.setTextColor(Color.parseColor("#E6" + widget.textColor?.substring(1)))
        } catch (e: Exception) {
            batteryValueView.setTextColor(Color.parseColor("#FFFFFF"))
        }
        val params = batteryValueView.layoutParams as ViewGroup.MarginLayoutParams
        // A level of exactly 100 gets a 5dp start margin, every other level 10dp.
        if (mBatteryLevel == 100) {
            params.marginStart = DeviceInfo.dpToPx(5)
        } else {
            params.marginStart = DeviceInfo.dpToPx(10)
        }
        batteryValueView.layoutParams = params
        batteryValueView.text = "$mBatteryLevel%"
        try {
            batteryPhoneView.setTextColor(Color.parseColor("#CC" + widget.textColor?.substring(1)))
        } catch (e: Exception) {
            batteryPhoneView.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // Shows the device brand string, not the model.
        batteryPhoneView.text = Build.BRAND
        Glide.with(AppContextHolder.getInstance().context).load(widget.icBattery).into(ivBattery)
    }

    /**
     * Clears flBattery, inflates the small or large content layout, and starts its animation cycle
     * before the content is added to the frame.
     */
    @SuppressLint("SetTextI18n")
    private fun inflateBatteryLayout(
        batteryContainerFrame: FrameLayout,
        widget: Widget,
        mBatteryLevel: Int,
        progress: FrameLayout,
        widgetSize: WidgetSize,
    ) {
        batteryContainerFrame.removeAllViews()
        val contentLayout = when (widgetSize) {
            WidgetSize.SMALL -> {
                R.layout.layout_battery_s_4
            }

            else -> {
                R.layout.layout_battery_l_4
            }
        }
        val inflate: View = LayoutInflater.from(batteryContainerFrame.context)
            .inflate(contentLayout, batteryContainerFrame, false)
        val batteryValueView = inflate.requireViewById<TextView>(R.id.tvBattery)
        val ivBattery: ImageView = inflate.requireViewById(R.id.ivBattery)
        val llContainer = inflate.requireViewById<LinearLayout>(R.id.llContainer)
        startBatteryAnimation(llContainer, progress, widget, mBatteryLevel, batteryValueView, widgetSize)
        try {
            batteryValueView.setTextColor(Color.parseColor("#E6" + widget.textColor?.substring(1)))
        } catch (e: Exception) {
            batteryValueView.setTextColor(Color.parseColor("#FFFFFF"))
        }
        batteryValueView.text = "$mBatteryLevel%"
        Glide.with(AppContextHolder.getInstance().context).load(widget.icBattery).into(ivBattery)
        batteryContainerFrame.addView(inflate)
    }

    /**
     * Replaces whatever is in progress with a freshly inflated progress layout whose image comes
     * from the widget status and level. The image starts transparent; medium without rotation
     * shows it at once, while every other case plays the layout animation from getAnimationRes.
     * With rotateHide the image stays hidden for 300 ms while that animation starts.
     */
    private fun addProgress(
        progress: FrameLayout, widget: Widget, mBatteryLevel: Int, widgetSize: WidgetSize,
        rotateHide: Boolean = false
    ) {
        progress.removeAllViews()
        val inflate: View = LayoutInflater.from(progress.context)
            .inflate(R.layout.layout_battery_progress, progress, false)
        val ivProgress: ImageView = inflate.requireViewById(R.id.ivProgress)
        val flContainer: FrameLayout = inflate.requireViewById(R.id.flContainer)
        val resId = OnMixClickListener.getStatusIcon(widget.status, mBatteryLevel)
        // The placeholder is the drawable of the newly inflated image view, so the layout's own
        // drawable shows until Glide delivers.
        Glide.with(AppContextHolder.getInstance().context).load(resId).dontTransform().dontAnimate()
            .placeholder(ivProgress.drawable).into(ivProgress)
        val rotate = widget.isRotate
        ivProgress.alpha = 0f
        if (widgetSize == WidgetSize.MEDIUM && !rotate) {
            ivProgress.alpha = 1f
        } else {
            val anim = AnimationUtils.loadAnimation(context, getAnimationRes(widget, widgetSize, mBatteryLevel))
            val controller = LayoutAnimationController(anim)
            flContainer.layoutAnimation = controller
            flContainer.startLayoutAnimation()
            if (rotateHide) {
                ScopeHolder.scope.launch {
                    delay(300)
                    ivProgress.alpha = 1f
                }
            } else {
                ivProgress.alpha = 1f
            }
        }
        progress.addView(inflate)
    }

    /**
     * Every 3500 ms advances batteryPos, e.g. 5 becomes 6, which wraps to 0 and shows 10%, then
     * swaps the ivProgress image and tvBattery text in place. It does not rerun addProgress or
     * adjust the margin set by bindMediumBattery. It reschedules itself by calling loop again,
     * which replaces job.
     */
    @SuppressLint("SetTextI18n")
    private fun loop(
        progress: FrameLayout, widget: Widget, widgetSize: WidgetSize, rootView : View,
        batteryContainerFrame: FrameLayout
    ) {
        job?.cancel()
        job = ScopeHolder.scope.launch {
            delay(3500)
            val nextPos = batteryPos + 1
            batteryPos = if (nextPos >= batteryList.size) 0 else nextPos
            // Reads loop at each tick, so after setLoop(false) the ticks show the device level.
            val currentBattery = getCurrentBattery()
            // Update UI with new battery data
            val ivProgress = rootView.requireViewById<ImageView>(R.id.ivProgress)
            val resId = OnMixClickListener.getStatusIcon(widget.status, currentBattery)
            Glide.with(AppContextHolder.getInstance().context)
                .load(resId)
                .dontTransform()
                .dontAnimate()
                .placeholder(ivProgress.drawable)
                .into(ivProgress)
            // Update battery value text
            val tvBattery = rootView.requireViewById<TextView>(R.id.tvBattery)
            tvBattery?.text = "$currentBattery%"
            // Continue looping
            loop(progress, widget, widgetSize, rootView, batteryContainerFrame)
        }
    }

    /**
     * Without rotation a fade resource is returned; with rotation the band is chosen by strict
     * greater-than checks, e.g. 80 is not above 80 but is above 60, so medium gets _13 and other
     * sizes _60, and any level of 10 or below gets the last branch.
     */
    private fun getAnimationRes(
        widget: Widget,
        widgetSize: WidgetSize?,
        mBatteryLevel: Int
    ): Int {
        if (!widget.isRotate) {
            return R.anim.alpha_1_0_animation_5
        }
        return when (widgetSize) {
            WidgetSize.MEDIUM -> {
                if (mBatteryLevel > 80) {
                    R.anim.reverse_rotate_animation_14
                } else if (mBatteryLevel > 60) {
                    R.anim.reverse_rotate_animation_13
                } else if (mBatteryLevel > 40) {
                    R.anim.reverse_rotate_animation_12
                } else if (mBatteryLevel > 20) {
                    R.anim.reverse_rotate_animation_11
                } else if (mBatteryLevel > 10) {
                    R.anim.reverse_rotate_animation_10
                } else {
                    R.anim.reverse_rotate_animation_9
                }
            }
            else -> {
                if (mBatteryLevel > 80) {
                    R.anim.reverse_rotate_alpha_animation_80
                } else if (mBatteryLevel > 60) {
                    R.anim.reverse_rotate_alpha_animation_60
                } else if (mBatteryLevel > 40) {
                    R.anim.reverse_rotate_alpha_animation_40
                } else if (mBatteryLevel > 20) {
                    R.anim.reverse_rotate_alpha_animation_20
                } else if (mBatteryLevel > 10) {
                    R.anim.reverse_rotate_alpha_animation_10
                } else {
                    R.anim.reverse_rotate_alpha_animation_0
                }
            }
        }
    }

    /**
     * Stops the refresh coroutine before tearing down animations, so a pending tick does not
     * rebuild views that are being cleared.
     */
    override fun onDetachedFromWindow() {
        runCatching {
            job?.cancel()
        }
        clearAnimations(this)
        super.onDetachedFromWindow()
    }

    /**
     * Walks the view tree depth-first, clearing each view group's animation and cancelling Glide
     * loads on every ImageView; a failure inside the outer runCatching stops the walk of the
     * remaining siblings at that level.
     */
    private fun clearAnimations(viewGroup: ViewGroup) {
        runCatching {
            viewGroup.animation?.setAnimationListener(null)
            viewGroup.clearAnimation()
            for (i in 0 until viewGroup.childCount) {
                val child: View = viewGroup.getChildAt(i)
                if (child is ViewGroup) {
                    clearAnimations(child)
                }
                if (child is ImageView) {
                    runCatching {
                        Glide.with(AppContextHolder.getInstance().context).clear(child)
                    }
                }
            }
        }
    }

    /**
     * One cycle: fade in with anim1, wait its duration hint plus 3000 ms, update the level, fade
     * with anim2, wait its hint plus 3000 ms, update again, then call itself to start over. The
     * level therefore changes twice per cycle, and every call cancels and replaces job.
     */
    private fun startBatteryAnimation(
        batteryContainer: LinearLayout,
        progress: FrameLayout,
        widget: Widget,
        mBatteryLevel: Int,
        batteryValueView: TextView,
        widgetSize: WidgetSize,
    ) {
        // First animation
        val anim1 = AnimationUtils.loadAnimation(context, R.anim.alpha_0_1_animation_5)
        // The controller must be assigned before startLayoutAnimation so the children replay
        // anim1.
        batteryContainer.layoutAnimation = LayoutAnimationController(anim1)
        // Second animation
        val anim2 = AnimationUtils.loadAnimation(context, R.anim.alpha_0_1_animation_5_1)
        val controller2 = LayoutAnimationController(anim2)
        batteryContainer.startLayoutAnimation()
        // Setup next animation after delay
        job?.cancel()
        job = ScopeHolder.scope.launch {
            delay(anim1.computeDurationHint() + 3000)
            // Update UI between animations
            updateBatteryUi(progress, widget, widgetSize, mBatteryLevel, batteryValueView)
            // Start second animation
            batteryContainer.layoutAnimation = controller2
            batteryContainer.startLayoutAnimation()
            delay(anim2.computeDurationHint() + 3000)
            // Update UI between animations
            updateBatteryUi(progress, widget, widgetSize, mBatteryLevel, batteryValueView)
            // Restart first animation
            startBatteryAnimation(batteryContainer, progress, widget, mBatteryLevel, batteryValueView, widgetSize)
        }
    }

    /**
     * Handles UI updates between animations
     */
    @SuppressLint("SetTextI18n")
    private suspend fun updateBatteryUi(
        progress: FrameLayout,
        widget: Widget,
        widgetSize: WidgetSize,
        mBatteryLevel: Int,
        batteryValueView: TextView
    ) {
        // Outside loop mode the level captured at attach is reused, so the device is not read
        // again during the cycle.
        var currentBatteryLevel = mBatteryLevel
        // Update battery level if in loop mode
        if (loop) {
            val nextPos = batteryPos + 1
            batteryPos = if (nextPos >= batteryList.size) 0 else nextPos
            currentBatteryLevel = getCurrentBattery()
        }
        // Update progress indicator
        addProgress(progress, widget, currentBatteryLevel, widgetSize, rotateHide = true)
        // Small delay before updating text
        delay(320)
        // Update battery value text
        batteryValueView.text = "$currentBatteryLevel%"
    }

    /**
     * Changes no running cycle directly; the new value takes effect at the next getCurrentBattery
     * call or attach.
     */
    fun setLoop(loop: Boolean) {
        this.loop = loop
    }
}
