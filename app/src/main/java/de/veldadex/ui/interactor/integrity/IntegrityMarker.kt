package de.veldadex.ui.interactor.integrity

class IntegrityMarker {

    // Fixed marker code, handed out as text.
    fun code(): String {
        return 4653.toString()
    }
}
