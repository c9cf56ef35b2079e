/*
 * A three-state permission value: undetermined, allowed or declined.
 */
package de.veldadex.kernel.licensing;

public enum SentryPermission {
    UNDETERMINED,
    ALLOWED,
    DECLINED
}
