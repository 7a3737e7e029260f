/*
 * Signals missing order id metadata, keeping the message and event name on the base exception.
 */
package inc.yukawa.chain.base.payment.stripe.exception;

public class OrderIdNotFoundException extends BaseStripeException {
    public OrderIdNotFoundException(String message, String eventName) {
        super(message, eventName);
    }
}
