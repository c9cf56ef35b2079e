package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * Sets the drawable resource with the given [name] as the image.
 */
fun ImageView.setResourceName(name: String) {
    setImageResource(drawableResourceId(name, context))
}

/**
 * Shows the logo of an account's bank login; without a login the image stays as it is.
 */
fun ImageView.bindAccount(login: app.data.model.BankLogin?) {
    login?.let { setResourceName(logo(it)) }
}

/**
 * @param[budgetIconName] The name of the icon to set.
 */
fun ImageView.setBudgetIcon(budgetIconName: String) {
    var resId = resolveBudgetIconId(budgetIconName, context, true)

    // Fall back to general budget icon in case the resources could not
    // be found.
    if (resId == 0) {
        resId = drawableResourceId("ic_plan_general_light", context)
    }

    this.setImageResource(resId)
}

/**
 * @param[financialCategoryIdentifier] The name of the icon to set.
 * null if name could not be retrieved.
 */
fun ImageView.setFinancialCategoryIcon(financialCategoryIdentifier: String?) {
    // A null identifier leaves the current image unchanged.
    if (financialCategoryIdentifier == null) {
        return
    }

    val name: String = if (financialCategoryIdentifier.isEmpty()) {
        // No financial category.
        "ic_plan__general"
    } else {
        "ic_plan_${financialCategoryIdentifier.lowercase()}"
    }

    var resId = drawableResourceId(name, context)
    // Fall back to next best icon in case the resources could not
    // be found. Search next best on the already used identifier
    // separators like _ and drop one level on each iteration.
    if (resId == 0) {
        // Drops one trailing component per try, e.g. "food_dining_cafe" tries ic_plan_food_dining,
        // then ic_plan_food. A single component tries nothing more.
        val components = financialCategoryIdentifier.lowercase().split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        var iconName: String
        for (i in 1..(components.size - 1)) {
            iconName = "ic_plan"
            for (k in 0..((components.size - i) - 1)) {
                iconName += "_" + components[k]
            }

            resId = drawableResourceId(iconName, context)
            if (resId != 0) {
                break // Take first best fit
            }
        }

        // Check general fallback icon again after finishing.
        if (resId == 0) {
            resId = drawableResourceId("ic_plan_general", context)
        }
    }

    this.setImageResource(resId)
}

/**
 * Takes a light or dark identifier set.
 *
 * @param[budgetIconName] The name of the icon to set.
 * @param[light] Whether to use the light version or not.
 */
private fun resolveBudgetIconId(budgetIconName: String, context: Context, light: Boolean): Int {
    val lightString = "_light"

    var name = "ic_plan_"
    name += if (budgetIconName.isEmpty()) {
        if (light) {
            "general" + lightString
        } else {
            "general"
        }
    } else {
        budgetIconName.lowercase() + (if (light) lightString else "")
    }

    val icon = drawableResourceId(name, context)

    // Fall back to next best icon in case the resources could not
    // be found. Search next best on the already used identifier
    // separators like _ and drop one level on each iteration.
    if (icon == 0) {
        // Fallback names never get the light suffix, and 0 is returned if none of them exist. An
        // empty name splits into no components, so no fallback is tried.
        val components = budgetIconName.lowercase().split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var iconName: String
        var iconId: Int
        for (i in 1..(components.size - 1)) {
            iconName = "ic_plan"
            for (k in 0..((components.size - i) - 1)) {
                iconName += "_" + components[k]
            }

            iconId = drawableResourceId(iconName, context)
            if (iconId != 0) {
                return iconId // Take first best fit
            }
        }
    }
    return icon
}

// 0: none, 1: dragging, 2: rotating and scaling.
private var mode = 0
private var initialSpacing = 1.0f
private var initialAngle = 0f
private var currentAngle = 0f
private var scale = 0f

/**
 * Makes this ImageView rotatable and scaleable by pinching the screen. It also becomes draggable,
 * so the parent should be a RelativeLayout for this to work correctly.
 */
@SuppressLint("ClickableViewAccessibility")
fun ImageView.makeRotatableScalable() {
        setOnTouchListener(object : View.OnTouchListener {
            private var offsetX = 0f
            private var offsetY = 0f
            private var rawX = 0f
            private var rawY = 0f
            private var lParams: RelativeLayout.LayoutParams? = null
            private var angleDelta = 0f

            // Throws unless the drawable is a BitmapDrawable.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                (view as ImageView).apply {
                    (this.drawable as BitmapDrawable).setAntiAlias(true)
                }

                val action = event.action

                // Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
                // finger.
                when (action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        // Remember the starting values.
                        lParams = view.layoutParams as RelativeLayout.LayoutParams
                        // Offsets keep the finger's grab point under the finger, so the view does
                        // not jump to the touch position on the first move.
                        offsetX = event.rawX - lParams!!.leftMargin
                        offsetY = event.rawY - lParams!!.topMargin
                        // Start dragging
                        mode = 1
                    }

                    MotionEvent.ACTION_MOVE -> if (mode == 1) {
                        // This updates the position of the icon when dragged.
                        rawX = event.rawX
                        rawY = event.rawY
                        // Move events before any ACTION_DOWN would throw here, because lParams is
                        // only set on ACTION_DOWN.
                        lParams!!.leftMargin = (rawX - offsetX).toInt()
                        lParams!!.topMargin = (rawY - offsetY).toInt()
                        lParams!!.rightMargin = 0
                        lParams!!.bottomMargin = 0
                        // For example, with left 100 and width 40 the right margin becomes 300.
                        lParams!!.rightMargin = lParams!!.leftMargin + lParams!!.width * 5
                        lParams!!.bottomMargin = lParams!!.topMargin + lParams!!.height * 10
                        view.layoutParams = lParams
                    } else if (mode == 2 && event.getPointerCount() == 2) {
                        // This updates the angle of the icon when rotated with two fingers.
                        currentAngle = event.getPointerAngle()

                        angleDelta = currentAngle - initialAngle
                        initialAngle = currentAngle
                        rawX = event.rawX
                        rawY = event.rawY

                        val currentSpacing = event.getPointerSpacing()

                        // Spacings of 10 or less are ignored. For example, an initial spacing of
                        // 100 and a current spacing of 150 at scaleX 1 give scale 1.5; results of
                        // 0.6 or below are rejected.
                        if (currentSpacing > 10f) {
                            val newScale = (currentSpacing / initialSpacing) * view.scaleX
                            if (newScale > 0.6) {
                                scale = newScale
                                initialSpacing = currentSpacing
                                view.scaleX = newScale
                                view.scaleY = newScale
                            }
                        }

                        // A zero duration applies the rotation immediately.
                        view.animate().rotationBy(angleDelta).setDuration(0)
                                .setInterpolator(LinearInterpolator()).start()
                        rawX = event.rawX
                        rawY = event.rawY

                        lParams!!.leftMargin = (rawX - offsetX + scale).toInt()
                        lParams!!.topMargin = (rawY - offsetY + scale).toInt()
                        lParams!!.rightMargin = 0
                        lParams!!.bottomMargin = 0
                        lParams!!.rightMargin = lParams!!.leftMargin + 5 * lParams!!.width
                        lParams!!.bottomMargin = lParams!!.topMargin + 10 * lParams!!.height
                        view.layoutParams = lParams
                    }
                    // Stop dragging
                    MotionEvent.ACTION_POINTER_UP -> mode = 0

                    MotionEvent.ACTION_POINTER_DOWN -> {
                        initialSpacing = event.getPointerSpacing()

                        // A second finger is down, so we switch the mode to rotate.
                        if (initialSpacing > 10f)
                            mode = 2
                        initialAngle = event.getPointerAngle()
                    }
                }

                // Consuming every event keeps the later MOVE and POINTER events coming to this
                // listener.
                return true
            }
        })
    }


    /**
     * Needs two pointers. Returns degrees in the range -180 to 180.
     */
    private fun MotionEvent.getPointerAngle(): Float {
        val x = getX(0) - getX(1)
        val y = getY(0) - getY(1)
        return Math.toDegrees(Math.atan2(y.toDouble(), x.toDouble())).toFloat()
    }

    /**
     * For example, dx 30 and dy 40 give 50.
     */
    private fun MotionEvent.getPointerSpacing(): Float {
        val x = getX(0) - getX(1)
        val y = (getY(0) - getY(1)).toDouble()
        return Math.sqrt(x * x + y * y).toFloat()
    }
