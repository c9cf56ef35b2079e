/*
 * Declares an empty final class that cannot be subclassed; only its default public constructor
 * exists.
 */
package app.payment.auth;

public final class PaymentSwitchMaps {
    
}
