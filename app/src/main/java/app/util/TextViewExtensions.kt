/*
 * Extension functions that set text, spans, paint flags, colors and icons on an Android TextView.
 * Span helpers search the view's or the given text for a substring and attach a style, link or
 * bold span to the match. setFormattedTags measures tags with the view's paint to fit them into
 * the available width, and setFinancialPlanExternalState picks text, icon, background and
 * visibility from a switch state and a plan's date and type. Each function writes straight to the
 * view and keeps no state between calls.
 */
package app.util

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.view.View
import android.widget.TextView
import app.banking.mapping.RawValueMappings
import app.data.model.BankAccountRecord
import app.data.model.Category2
import app.format.token.ColoredLinkSpan
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.PlanDateType
import de.veldadex.ui.model.SwitchResult
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

fun TextView.onTextChanged(happens: ((text: String) -> Unit)) {
    // A new watcher is added on every call and never removed, so calling this twice on one view
    // fires both callbacks for each edit.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) = Unit
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            happens(charSequence.toString())
        }
    })
}

fun TextView.makeItUnderline() {
    // OR keeps any flags already set, such as strike-through.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun TextView.setAmountAndColor(amount: BigDecimal, currency: String) {
	text = formatAmount(amount, currency)
	setTextColor(amount.getAmountColor(context))
}

fun TextView.setFormattedTags(tagList: List<Category2>) {
    // Caps the width at the smaller of scaleByDensity(125f) and the view's measured width.
    val maxSize = UiFormatter.scaleByDensity(125f).toInt().takeIf { it <= measuredWidth } ?: measuredWidth

    if (tagList.isNotNullOrEmpty()) {
        val text = tagList.map { it.name.withHashPrefix() }.joinToString(", ")
        val textBounds = Rect().apply { paint.getTextBounds(text, 0, text.length, this) }

        // Only a joined list wider than the cap switches to the shortened form; otherwise all tags
        // show in their given order.
        if (maxSize < textBounds.width()) {
            val commaBounds = Rect().apply { paint.getTextBounds(", ", 0, 2, this) }
            val morePlaceholderBounds = Rect().apply { paint.getTextBounds(" +", 0, 2, this) }
            val morePlaceholderWidth = morePlaceholderBounds.width()

            // Sorting by measured width fits as many tags as possible, so the shortened form lists
            // tags in width order, not list order.
            val sortedTags = tagList
                    .map { it.name.withHashPrefix() }
                    .map { tag -> tag to Rect().apply { paint.getTextBounds(tag, 0, tag.length, this) }.width() }
                    .sortedBy { it.second }

            // Show the narrowest tags that fit, followed by the number of hidden ones
            var totalLength = morePlaceholderWidth
            var text = ""
            var nextIndex = 0

            sortedTags.forEachIndexed { index, tagEntry ->
                totalLength += tagEntry.second + if (index != 0) commaBounds.width() else 0
                // The total starts with the " +" width and adds each tag plus a comma after the
                // first. Widths 40, 50, 60, comma 10, " +" 15 and cap 125 give 55, 115, then 185,
                // so the first two tags show followed by " +1".
                if (totalLength < maxSize) {
                    text += if (index != 0) ", " else ""
                    text += tagEntry.first
                    nextIndex++
                } else {
                    // This only skips the current element, but widths rise and the total keeps
                    // growing, so every later tag fails too and nextIndex counts exactly the shown
                    // tags.
                    return@forEachIndexed
                }
            }

            text = "$text +${sortedTags.size - nextIndex}"
            setText(text)
        } else {
            setText(text)
        }
    } else {
        setText("")
    }
}

/**
 * With no external state, the label shows the plan date from creationDate and accountType.
 * Otherwise it shows the external state's id with a matching icon.
 */
fun TextView.setFinancialPlanExternalState(financialPlanExternalState: SwitchResult, financialPlan: BankAccountRecord) {
	// Drawables and strings come from the application's resources, while the final text color uses
	// the view's context.
	val resources = Application.accessor.instance.resources
	// Grey background and inverted_coal text are the defaults; only a RENEWS date that has passed
	// or falls today replaces them.
	var backgroundDrawable = resources.getDrawable(R.drawable.financial_plan_end_renew_grey_background)
	var textColor = R.color.inverted_coal

	// SRC_IN keeps the drawable's shape and replaces its color with the tint.
	fun setExternalStateDrawableColor(drawable: Drawable){
		drawable.setColorFilter(resources.getColor(R.color.ash), PorterDuff.Mode.SRC_IN)
	}
	
	fun setExternalStateRedWarningDrawableColor(drawable: Drawable){
		drawable.setColorFilter(resources.getColor(R.color.rust), PorterDuff.Mode.SRC_IN)
    }

	var iconDrawable: Drawable? = null
	var text: String?
	when (financialPlanExternalState.state) {
		// No external, cancel, or switch plan exist
		de.veldadex.ui.model.SwitchResult.SwitchState.NONE -> {
			var showIconAndText = false

			// Renew / End date: Show if the plan date is less than 6M away
			val sixMonthsInMillis = TimeUnit.DAYS.toMillis(180)
			val currentDate = Calendar.getInstance()
			val creationDate = Calendar.getInstance()

			// A missing creationDate becomes Long.MAX_VALUE, which puts diff far above 180 days
			// and hides the label below.
			val diff: Long = (financialPlan.creationDate?.time ?: Long.MAX_VALUE) - currentDate.timeInMillis
			creationDate.time = (financialPlan.creationDate ?: Date(Long.MAX_VALUE))

			// Past renew/end dates and those on today's date use the past labels, all later ones the future labels
			val isRelevant = ((financialPlan.creationDate ?: Date(Long.MAX_VALUE)).time < currentDate.timeInMillis ||
					(creationDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) &&
							creationDate.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR)))

			// In both branches only RENEWS and ENDS get a label and icon; any other type leaves
			// empty text and no icon.
			if (isRelevant) {
				// The single warning case: red background, rust text and rust icon.
				if (RawValueMappings.planDateTypeFromRawValue(financialPlan.accountType) == PlanDateType.RENEWS) {
					backgroundDrawable = resources.getDrawable(R.drawable.financial_plan_end_renew_red_background)
					iconDrawable = resources.getDrawable(R.drawable.ic_label_renew)!!.apply { setExternalStateRedWarningDrawableColor(this) }
					textColor = R.color.rust
					text = resources.getString(R.string.FinancialPlan_DateType_Past_Short_0)
					text += financialPlan.creationDate?.let { it.financialPlanEndRenewDateFormatted } ?: ""
				}
				else if (RawValueMappings.planDateTypeFromRawValue(financialPlan.accountType) == PlanDateType.ENDS) {
					iconDrawable = resources.getDrawable(R.drawable.ic_label_ends)!!.apply { setExternalStateDrawableColor(this) }
					text = resources.getString(R.string.FinancialPlan_DateType_Past_Short_1)
					text += financialPlan.creationDate?.let { it.financialPlanEndRenewDateFormatted } ?: ""
				}
				else {
					text = ""
				}
			}
			else {
				if (RawValueMappings.planDateTypeFromRawValue(financialPlan.accountType) == PlanDateType.RENEWS) {
					iconDrawable = resources.getDrawable(R.drawable.ic_label_renew)!!.apply { setExternalStateDrawableColor(this) }
					text = resources.getString(R.string.FinancialPlan_DateType_Future_Short_0)
					text += financialPlan.creationDate?.let { it.financialPlanEndRenewDateFormatted } ?: ""
				}
				else if (RawValueMappings.planDateTypeFromRawValue(financialPlan.accountType) == PlanDateType.ENDS) {
					iconDrawable = resources.getDrawable(R.drawable.ic_label_ends)!!.apply { setExternalStateDrawableColor(this) }
					text = resources.getString(R.string.FinancialPlan_DateType_Future_Short_1)
					text += financialPlan.creationDate?.let { it.financialPlanEndRenewDateFormatted } ?: ""
				}
				else {
					text = ""
				}
			}

			// Past dates give a negative diff and always show. A date 30 days ahead is below 180
			// days and shows; one 200 days ahead is hidden.
			if (sixMonthsInMillis < diff) {
				showIconAndText = false
			}
			else {
				showIconAndText = true
			}

			visible = showIconAndText
        }
        // External plan state, e.g. cancelled or switched
        else -> {
			// Any state other than NONE always shows the label with the state's id as text, on the
			// default grey background.
			visible = true
            text = financialPlanExternalState.id
			when (financialPlanExternalState.state) {
				de.veldadex.ui.model.SwitchResult.SwitchState.CANCELLED -> {
					iconDrawable = resources.getDrawable(R.drawable.ic_label_cancel)!!.apply { setExternalStateDrawableColor(this) }
				}
				de.veldadex.ui.model.SwitchResult.SwitchState.SWITCHED -> {
					iconDrawable = resources.getDrawable(R.drawable.ic_label_switch)!!.apply { setExternalStateDrawableColor(this) }
				}
				else -> {
					// States other than CANCELLED and SWITCHED show the id with no icon.
					iconDrawable = null
				}
			}
        }
    }

	// Color, background, text and icon are set on every path, so nothing from an earlier call on
	// this view remains.
	this.setTextColor(context.resources.getColor(textColor))
	this.setBackgroundDrawable(backgroundDrawable)
	this.text = text
	this.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
}

fun TextView.setTextWithSpan(text: String, spanText: String, style: CharacterStyle) {
    // Matching ignores case and only the first hit is styled; for "Read Terms now" and "terms" the
    // span covers indices 5 to 10.
    val searchFor = spanText.lowercase()
    val foundIndex = text.lowercase().indexOf(searchFor)

    // The range check guards setSpan, which throws for a range past the text's end.
    if (foundIndex < 0 || foundIndex + spanText.length > text.length) {
        setText(text)
    } else {
        val spannableString = SpannableStringBuilder(text)
        spannableString.setSpan(style, foundIndex, foundIndex + spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(spannableString)
    }
}

fun TextView.applyLinkSpan(linkText: String, action: (() -> Unit)? = null) {
    // Works on the text already in the view, so that text must be set first; empty text is left as
    // it is.
    if (text.toString().isEmpty()) {
        return
    }

    val searchFor = linkText
    val spannableString = SpannableString(text)
    val customSpan = object : ColoredLinkSpan(context, true, true) {
        override fun onClick(widget: View) {
            action?.invoke()
        }
    }

    // Case-sensitive and first occurrence only; if linkText is missing the view stays unchanged.
    var foundIndex = spannableString.indexOf(searchFor)

    if (foundIndex < 0 || foundIndex + searchFor.length > spannableString.length) {
        return
    }

    spannableString.setSpan(customSpan, foundIndex, foundIndex + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spannableString
    // Without LinkMovementMethod, clicks on the span are not delivered; a transparent highlight
    // hides the press highlight.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

fun TextView.applyBoldSpan(boldText: String, color: Int) {
    if (text.toString().isEmpty()) {
        return
    }

    val searchFor = boldText
    val spannableString = SpannableString(text)

    var foundIndex = spannableString.indexOf(searchFor)

    if (foundIndex < 0 || foundIndex + searchFor.length > spannableString.length) {
        return
    }

    do {
        // Each match needs its own span object, since setting the same object again only moves it
        // to the new range.
        val boldStyleSpan = object : CharacterStyle() {
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                textPaint.color = color
            }
        }
        spannableString.setSpan(boldStyleSpan, foundIndex, foundIndex + searchFor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Searching on from the end of the last match styles every non-overlapping, case-sensitive
        // occurrence, e.g. "a" in "a b a" gets spans at 0 and 4.
        foundIndex = spannableString.indexOf(searchFor, foundIndex + searchFor.length, false)
    } while (foundIndex > -1)

    text = spannableString
}

fun TextView.makeItStrikeThrough() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

@SuppressLint("ResourceType")
fun TextView.setTextColorDrawable(resId: Int) {
    // resId must point to a color state list XML; the parser is closed in finally even when
    // parsing throws.
    val xml = resources.getXml(resId)
    val list = try { ColorStateList.createFromXml(resources, xml) } finally { xml.close() }
    setTextColor(list)
}
