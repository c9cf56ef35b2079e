package app.presenter

import app.backup.RealmWriter
import java.io.Serializable

abstract class StatePresenter<StateType : Serializable>(
    persistenceListener: RealmWriter? = null,
    state: Serializable? = null
) : PresenterBase(persistenceListener) {

    private var storedState: Serializable? = state

    override var presenterState: Serializable?
        get() {
        return storedState
    }
        set(presenterState) {
        storedState = presenterState
    }

    /**
     * The typed state: reading creates the initial state on first access, writing replaces it.
     */
    protected var state: StateType
        get() = getOrCreateState()
        set(value) = updateState(value)

    /**
     * Creates and stores the initial state on first access. The cast is unchecked, so a stored
     * value of another type fails only where the caller uses it.
     */
    fun getOrCreateState(): StateType {
        val stateOrNull = presenterState
        return if (stateOrNull == null) {
            val initialState = createInitialState()
            presenterState = initialState
            initialState
        } else {
            stateOrNull
        } as StateType
    }

    abstract fun createInitialState(): StateType

    fun updateState(value: StateType) {
        presenterState = value
    }
}

/** The name under which presenters with a state extend this base. */
typealias BasePresenter<StateType> = StatePresenter<StateType>
