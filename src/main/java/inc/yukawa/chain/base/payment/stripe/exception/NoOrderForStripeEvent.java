/*
 * Bare checked exception with no message, extending Exception directly rather than the Stripe base
 * exception.
 */
package inc.yukawa.chain.base.payment.stripe.exception;

public class NoOrderForStripeEvent extends Exception {
}
