/*
 * Three constants naming the positive, neutral and negative buttons of a feature tip dialog.
 */
package de.veldadex.ui.widget.dialog

enum class FeatureTipButton {
    FEATURE_TIP_DIALOG_BUTTON_POSITIVE,
    FEATURE_TIP_DIALOG_BUTTON_NEUTRAL,
    FEATURE_TIP_DIALOG_BUTTON_NEGATIVE;
}
