/*
 * Declares the kernel logger: initialization, logging entries with their source location, and
 * exporting or resetting the protocol.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.LogLevel
import de.veldadex.util.queue.InstanceFactory

interface KernelLoggerAPI {
    fun initialize()
    fun log(level: LogLevel, category: String, file: String, line: Long, function: String, tag: String, message: String)
    fun sendableProtocol(): ByteArray
    fun presentableProtocol(): String
    fun resetProtocol(): InstanceFactory
}
