/*
 * Relays the latest Password through a BehaviorProcessor, so a subscriber that joins after
 * setPassword still receives the most recently set value.
 */
package app.backup

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import java.io.Serializable

/**
 * Emits the password to its subscribers
 */
class PasswordSubject {

    private val passwordProcessor = BehaviorProcessor.create<Password>()

    fun getPasswordFlowable(): Flowable<Password> {
        return passwordProcessor
    }

    fun setPassword(password: Password) {
        passwordProcessor.onNext(password)
    }

    /**
     * Equality and hash use the password text, while toString returns a fixed label so printing
     * the object never shows the value.
     */
    class Password(val value: String) : Serializable {

        override fun equals(other: Any?): Boolean {
            return this === other || (other is Password && value == other.value)
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            return "Password"
        }
    }
}
