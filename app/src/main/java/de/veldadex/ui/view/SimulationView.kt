/*
 * Debug simulation contract: each action is a label and lambda pair, and the listener receives the
 * whole pair that was selected.
 */
package de.veldadex.ui.view

interface SimulationView : VisibleView {

    interface ActionListener {
        fun onActionSelected(action: Pair<String, () -> Any?>)
    }

    fun setListener(listener: ActionListener)
    fun setActions(actions: List<Pair<String, () -> Any?>>)

    enum class DebugCategory(val title: String) {
        Exceptions("Exception Simulation"),
        DataGenerators("Data Generators"),
        DataManipulators("Data Manipulators"),
        UITests("UI Tests")
    }
}
