/*
 * Declares how Stripe library objects for payment intents, setup intents and customers are turned
 * into this module's own response types, each kept generic so callers choose subclasses.
 */
package inc.yukawa.chain.base.payment.stripe.client;

import com.stripe.model.Customer;
import com.stripe.model.PaymentIntent;
import com.stripe.model.SetupIntent;

import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

public interface StripeLibraryResponseMapper<PRE extends PaymentIntentResponse, SRE extends SetupIntentResponse, SC extends StripeCustomer> {
    PRE mapPaymentIntentResponse(PaymentIntent intent);

    SRE mapSetupIntentResponse(SetupIntent intent);

    SC mapStripeCustomer(Customer customer);
}
