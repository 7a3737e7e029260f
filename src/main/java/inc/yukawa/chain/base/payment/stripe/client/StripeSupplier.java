/*
 * Lets a Stripe SDK call that throws StripeException be passed as a lambda.
 */
package inc.yukawa.chain.base.payment.stripe.client;

import com.stripe.exception.StripeException;

@FunctionalInterface
interface StripeSupplier<T> {
    T get() throws StripeException;
}
