/*
 * Signals that a Stripe object has no customer id, recording which event type it came from.
 */
package inc.yukawa.chain.base.payment.stripe.exception;

public class StripeCustomerIdNotFoundException extends BaseStripeException {
    public StripeCustomerIdNotFoundException(String message, String eventName) {
        super(message, eventName);
    }
}
