/*
 * Adapts the kernel logging interface to UnifiedLogger, forwarding every call unchanged;
 * initialize does nothing, so no setup call is needed first.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.UnifiedLogger
import de.veldadex.util.queue.InstanceFactory

internal class BankingKernelLogger : KernelLoggerAPI {

    override fun initialize() {
        // nothing to do here
    }

    override fun log(
        level: LogLevel,
        domain: String,
        file: String,
        line: Long,
        function: String,
        message: String,
        loginKernelObjectID: String
    ) {
        UnifiedLogger.log(
            level,
            domain,
            file,
            line,
            function,
            message,
            loginKernelObjectID
        )
    }

    override fun presentableProtocol(): String = UnifiedLogger.presentableProtocol()

    /**
     * Clears the protocol through UnifiedLogger and then always returns InstanceFactory.DEFAULT
     * rather than anything from the logger.
     */
    override fun resetProtocol(): InstanceFactory {
        UnifiedLogger.resetProtocol()
        return InstanceFactory.DEFAULT
    }

    override fun sendableProtocol(): ByteArray = UnifiedLogger.sendableProtocol()
}
