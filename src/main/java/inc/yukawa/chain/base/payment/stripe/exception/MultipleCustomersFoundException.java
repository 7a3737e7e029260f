/*
 * Raised when one username matches more than one customer; the message embeds that username.
 */
package inc.yukawa.chain.base.payment.stripe.exception;

public class MultipleCustomersFoundException extends BaseStripeException {
    public MultipleCustomersFoundException(String userName) {
        super(String.format("Multiple customers found for username '%s'", userName));
    }
}
