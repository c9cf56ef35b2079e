package de.veldadex.ui.view

import app.data.model.Transaction2

interface TemplateListView : VisibleView {

    /**
     * A tap selects the template, the swipe action deletes it; both pass the template.
     */
    interface Listener {
        fun onTemplateTapped(template: Transaction2)
        fun onTemplateActionClicked(template: Transaction2)
    }

    var templates: List<Transaction2>
    var listener: TemplateListView.Listener?
}
