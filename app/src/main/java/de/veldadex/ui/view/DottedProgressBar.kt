/*
 * Draws a row of dots with a bar behind them that grows to cover every dot up to the current step.
 * setSteps inflates maxSteps dots, places them side by side, sizes the parent container to fit and
 * then jumps to the given step. setStep turns a step into a bar width and either sets it at once
 * or animates it with StepAnimation. maxSteps, currentStep and dotWidth are shared between the
 * two, so setSteps has to run first; until then dotWidth is 0.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.util.systemDpToPx
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class DottedProgressBar(context: Context, attrs: AttributeSet? = null, private val style: Style = Style.LIGHT) : FrameLayout(context, attrs) {

    /**
     * Keeps the latest emission, so a subscriber that arrives after a size change still receives
     * it.
     */
    private val viewUpdatesProcessor: BehaviorProcessor<InstanceFactory> = BehaviorProcessor.create<InstanceFactory>()

    val viewUpdates: Flowable<InstanceFactory>
        get() = viewUpdatesProcessor

    var currentStep: Int = 0
        private set
    var maxSteps: Int = 0
        private set
    private val dotSpacing = systemDpToPx(6)
    private var dotWidth: Int = 0

    /**
     * Moves the width linearly from start to start + delta over the animation: with start 26 and
     * delta 32, interpolatedTime 0.5 gives 42. Writing params back each frame makes the layout
     * re-measure.
     */
    class StepAnimation(private val delta: Int,
                        private val params: RelativeLayout.LayoutParams,
                        private val start: Int,
                        private val layout: RelativeLayout) : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val step = (interpolatedTime * delta).toInt()
            params.width = start + step
            layout.layoutParams = params
        }
    }

    class ProgressAnimationListener(private val onEnd: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            try {
                onEnd?.invoke()
            } catch (ex: Exception) {

            }
        }

        override fun onAnimationStart(animation: Animation) {

        }
    }

    init {
        // Attaching the inflated layout to this view makes the progress, dot_holder and
        // parent_container views reachable through findViewById.
        LayoutInflater.from(context).inflate(R.layout.dotted_progress_bar, this, true)
        applyBackground(context)
    }

    private fun applyBackground(context: Context) {
        when (style) {
            DottedProgressBar.Style.LIGHT -> { findViewById<RelativeLayout>(ViewIds.progress).background = context.getDrawable(R.drawable.dotted_progress_background) }
            DottedProgressBar.Style.DARK -> { findViewById<RelativeLayout>(ViewIds.progress).background = context.getDrawable(R.drawable.dotted_progress_background_dark) }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Emits the same DEFAULT value on each size change; the new dimensions are not passed on.
        viewUpdatesProcessor.onNext(InstanceFactory.DEFAULT)
    }

    fun setSteps(maxSteps: Int, step: Int) {
        this.maxSteps = maxSteps
        val inflater = LayoutInflater.from(context)
        val container = findViewById<RelativeLayout>(ViewIds.dot_holder)
        container.removeAllViews()
        (0 until (this.maxSteps)).forEach { counter ->
            val child = inflater.inflate(R.layout.dotted_progress_bar_dot, container, false)

            when (style) {
                Style.LIGHT -> { child.background = getContext().getDrawable(R.drawable.dotted_progress_background) }
                Style.DARK -> { child.background = getContext().getDrawable(R.drawable.dotted_progress_background_dark) }
            }

            container.addView(child)
            val params = child.layoutParams as RelativeLayout.LayoutParams
            this.dotWidth = params.width
            // Each dot starts one dot width plus one spacing after the previous one: with width 10
            // and spacing 6, the dots sit at 0, 16 and 32.
            val leftMargin = (counter * dotSpacing) + (counter * dotWidth)
            params.addRule(RelativeLayout.ALIGN_PARENT_START)
            params.marginStart = leftMargin
            child.layoutParams = params
        }

        val layoutParams = findViewById<RelativeLayout>(ViewIds.parent_container).layoutParams
        // Three dots of 10 with spacing 6 give 30 + 12 = 42.
        layoutParams.width = (this.maxSteps * dotWidth) + ((this.maxSteps - 1) * dotSpacing)
        findViewById<RelativeLayout>(ViewIds.parent_container).layoutParams = layoutParams

        setStep(step, false, null)
    }

    fun setStep(step: Int, animate: Boolean, onAnimationEnd: (() -> Unit)?) {
        // steps outside the valid range fall back to the first dot
        val calculatedStep = if (step < 0) 0 else if (step >= maxSteps) 0 else step
        val layout = findViewById<RelativeLayout>(ViewIds.progress)

        val layoutParams = layout.layoutParams
        // The bar covers dots 0 through calculatedStep and the gaps between them: with width 10
        // and spacing 6, step 2 gives 20 + 12 + 10 = 42, the full container width for three dots.
        val newWidth = (calculatedStep * dotWidth) + (calculatedStep * dotSpacing) + dotWidth
        // Read before currentStep is reassigned below, so this is the width the bar had before
        // this call.
        val oldWidth = (currentStep * dotWidth) + (currentStep * dotSpacing) + dotWidth

        val diff = newWidth - oldWidth

        if (!animate) {
            layoutParams.width = newWidth
            layout.layoutParams = layoutParams
        } else {
            // The animation resizes a copy of the params, starting from oldWidth rather than from
            // the current params width.
            val backup = RelativeLayout.LayoutParams(layoutParams)

            val animation = StepAnimation(diff, backup, oldWidth, layout)
            animation.duration = 500
            animation.setAnimationListener(ProgressAnimationListener(onAnimationEnd))
            // onAnimationEnd runs only in this branch; the immediate branch never calls it.
            layout.startAnimation(animation)
        }

        currentStep = calculatedStep
    }

    enum class Style {
        DARK, LIGHT
    }

    companion object
}
