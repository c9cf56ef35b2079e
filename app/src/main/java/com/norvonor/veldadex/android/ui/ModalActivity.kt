/*
 * Hosts a subclass's layout as a modal card over a dimmed background: setContentView wraps the
 * given layout inside activity_modal, and a layout listener keeps the card no taller than the
 * screen allows. onResume fades the background in and plays the open animation on the card each
 * time the activity resumes. finish() is redirected through the close animations, so the activity
 * is removed only after the fade-out ends. Tapping the background calls finish(), which takes the
 * same animated path.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import app.util.dpToPx
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

abstract class ModalActivity : BaseVeldadexActivity() {
    /**
     * Invoked each time the layout listener shrinks the content holder to fit the screen.
     */
    var hintCallback: (() -> Unit)? = null
    /**
     * Read inside setContentView, so subclasses must override it rather than change it after the
     * layout is set.
     */
    protected open var toolbarEnabled = false

    private var closing = false

    companion object {
        /**
         * FLAG_ACTIVITY_NO_ANIMATION suppresses the system transition, leaving only this class's
         * own open and close animations.
         */
        fun <T : Activity> createIntent(context: Context, clazz: Class<T>) =
            Intent(context, clazz).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
    }

    /**
     * The views are hidden only in onAnimationEnd of the background fade, and the callback runs
     * after that, so the caller's work waits for the fade-out to finish.
     */
    private fun hideHintAnimated(callback: () -> Unit) {
        val anim = AnimationUtils.loadAnimation(this, R.anim.simple_fadeout_animation)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                val hintBG = findViewById<RelativeLayout>(ViewIds.hint_background)
                hintBG.visibility = View.GONE

                findViewById<LinearLayout>(ViewIds.hint_elements)
                    .visibility = View.GONE
                callback()
            }
        })
        val closeAnim = AnimationUtils.loadAnimation(this, R.anim.modal_close)
        findViewById<RelativeLayout>(ViewIds.hint_background).startAnimation(anim)
        findViewById<LinearLayout>(ViewIds.hint_elements).startAnimation(closeAnim)
    }

    private fun showHintAnimated() {
        val anim = AnimationUtils.loadAnimation(this, R.anim.simple_fadein_animation)
        val openAnim = AnimationUtils.loadAnimation(this, R.anim.modal_open)
        findViewById<RelativeLayout>(ViewIds.hint_background)
            .startAnimation(anim)

        findViewById<LinearLayout>(ViewIds.hint_elements)
            .startAnimation(openAnim)
    }

    /**
     * Reports the closing flag.
     */
    override val isOrientationLockEnabled get() = closing

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are set before super.onCreate so that the layout extends behind the system
        // bars from the first layout pass.
        val decorView = window.decorView
        decorView.systemUiVisibility =

                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        showHintAnimated()
    }

    override fun setContentView(layoutResID: Int) {
        // requestFeature has to run before any content is added to the window, which is why it
        // comes before super.setContentView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.exitTransition = null
        window.enterTransition = null
        // The outer modal layout is installed, and layoutResID is inflated into its content holder
        // below.
        super.setContentView(R.layout.activity_modal)

        findViewById<LinearLayout>(ViewIds.action_bar).setVisible(toolbarEnabled)

        if (toolbarEnabled) {
            setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_dark)
        }

        val inflater = LayoutInflater.from(this)
        val contentHolder = findViewById<LinearLayout>(ViewIds.content_holder)

        // Inflating with the holder as parent but not attaching it gives the view LinearLayout
        // params, so layoutParams is non-null on the next line.
        val content = inflater.inflate(layoutResID, contentHolder, false)

        val params = content.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        content.layoutParams = params

        // Combined with the zeroed top padding below, this keeps the card from adding inset
        // padding of its own under the full-screen flags.
        content.fitsSystemWindows = false

        findViewById<LinearLayout>(ViewIds.content_holder).addView(content)

        content.setPadding(content.paddingLeft, 0, content.paddingRight, content.paddingBottom)

        // Limits the content height to the screen height minus the margin and the toolbar
        findViewById<LinearLayout>(ViewIds.content_holder).viewTreeObserver.addOnGlobalLayoutListener {
            val metrics = DisplayMetrics()
            windowManager?.defaultDisplay?.getMetrics(metrics)

            // The limit is the screen height minus this frame and the toolbar: with heightPixels
            // 2000, a frame of 160 px and a toolbar declared at 150 px plus 3 px for 1 dp, it is
            // 2000 - 160 - 153 = 1687.
            val frame = dpToPx(58, this)

            val actionBarHeight = if (toolbarEnabled)
                findViewById<Toolbar>(ViewIds.toolbar)
                    .run {
                        // This is the declared layout height, not the measured one.
                        val height = this.layoutParams.height
                        height + dpToPx(1, this@ModalActivity)
                    }
            else
                0

            val height = metrics.heightPixels - frame - actionBarHeight

            val holder = findViewById<LinearLayout>(ViewIds.content_holder)
            // After the cap is applied the holder's height equals the limit, so later layout
            // passes skip this branch unless the holder grows again.
            if (holder.height > height) {
                val params = findViewById<LinearLayout>(ViewIds.content_holder).layoutParams
                params.height = height

                findViewById<LinearLayout>(ViewIds.content_holder).layoutParams = params
                hintCallback?.invoke()
            }
        }


        findViewById<RelativeLayout>(ViewIds.hint_background).setOnClickListener {
            finish()
        }
    }

    override fun finish() {
        // The system finish is deferred until the hide animation calls back.
        hideHintAnimated { super.finish() }
    }
}
