package app.di.core

/**
 * Implemented by the management API object (LicenseManager): whether local management data exists that
 * operations can work on.
 */
interface ManagementDataUpdates {

    fun hasUpdates(): Boolean
}
