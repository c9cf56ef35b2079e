package de.veldadex.ui.view

import app.data.model.Transaction2

interface TemplateListView : VisibleView {

    /**
     * Tap and long tap both pass the tapped template.
     */
    interface Listener {
        fun onTemplateTapped(template: Transaction2)
        fun onTemplateLongTapped(template: Transaction2)
    }

    fun setTemplates(templates: List<Transaction2>)
    fun setListener(listener: TemplateListView.Listener)
}
