/*
 * Serializable navigation arguments for a hint overlay: text, subtext, an empty-state model and a
 * button, all mutable and nullable.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class HintOverlayNavigationModel(
    var text: String? = null,
    var subtext: String? = null,
    var newsModel: EmptyStateModel? = null,
    var buttonModel: HintButtonModel? = null
) : Serializable
