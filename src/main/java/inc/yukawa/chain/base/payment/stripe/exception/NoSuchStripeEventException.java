/*
 * Signals an event type with no mapping; the type is kept as the event name.
 */
package inc.yukawa.chain.base.payment.stripe.exception;

public class NoSuchStripeEventException extends BaseStripeException {
    public NoSuchStripeEventException(String message, String eventName) {
        super(message, eventName);
    }
}
