/*
 * Radio element whose title and id are both fixed at construction.
 */
package de.veldadex.ui.widget.radiobuttondialog

class TitledRadioElement(override val title: String, override val id: String) : RadioButtonListAdapter.RadioElement()
