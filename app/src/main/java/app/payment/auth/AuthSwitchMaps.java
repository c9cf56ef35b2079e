/*
 * Declares an empty final class: no fields or methods, and it cannot be subclassed.
 */
package app.payment.auth;

public final class AuthSwitchMaps {
    
}
