/*
 * Signals a missing user id, storing the message and event name in the base exception.
 */
package inc.yukawa.chain.base.payment.stripe.exception;

public class UserIdNotFoundException extends BaseStripeException {
    public UserIdNotFoundException(String message, String eventName) {
        super(message, eventName);
    }
}
