package inc.yukawa.chain.base.payment.stripe.exception;

/**
 * The message names the username. Event name and Stripe fields stay null.
 */
public class StripeCustomerNotFoundException extends BaseStripeException {
    public StripeCustomerNotFoundException(String userName) {
        super(String.format("No customer found for username '%s'", userName));
    }
}
