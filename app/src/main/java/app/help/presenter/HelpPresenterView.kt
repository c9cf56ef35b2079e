/*
 * Declares the help screen contract. The view consumes State values holding one error case, and it
 * calls the presenter back through the listener given to setListener.
 */
package app.help.presenter

import de.veldadex.ui.view.StateConsumer
import java.io.Serializable

interface HelpPresenterView : StateConsumer<HelpPresenterView.State> {

    interface HelpPresenterListener {
        fun onConnectVeldadexId()

        fun onCreateVeldadexId()

        fun onNoErrors()
    }

    /**
     * The presenter only ever sends NO_ERRORS or VELDADEX_ID_NOT_CONNECTED here, never null.
     */
    data class State(var error: HelpPresenterError?) : Serializable

    enum class HelpPresenterError {
        NO_ERRORS,
        VELDADEX_ID_NOT_CONNECTED

    }

    fun setListener(listener: HelpPresenterListener)
}
