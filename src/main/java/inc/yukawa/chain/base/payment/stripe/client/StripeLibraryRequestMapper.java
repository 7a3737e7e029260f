/*
 * Default conversions from request domain objects to Stripe params builders; implementers may
 * override either method.
 */
package inc.yukawa.chain.base.payment.stripe.client;

import com.stripe.param.PaymentIntentCreateParams;
import com.stripe.param.SetupIntentCreateParams;

import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;

public interface StripeLibraryRequestMapper<PR extends PaymentIntentRequest, SR extends SetupIntentRequest> {

    /**
     * Returns the builder unbuilt so the client can add metadata. The amount passes through
     * longValue unchanged, so it must already be in the smallest currency unit, e.g. 1999 for
     * 19.99.
     */
    default PaymentIntentCreateParams.Builder mapPaymentIntentRequest(final PR paymentIntentRequest) {
        final PaymentIntentCreateParams.Builder paramsBuilder = PaymentIntentCreateParams.builder();
        paramsBuilder.setAmount(paymentIntentRequest.getAmount().longValue())
            .setCurrency(paymentIntentRequest.getCurrency())
            .setDescription(paymentIntentRequest.getDescription())
            .setCustomer(paymentIntentRequest.getStripeUserId());
        return paramsBuilder;
    }

    /**
     * Only the customer id is copied from a setup intent request.
     */
    default SetupIntentCreateParams.Builder mapSetupIntentRequest(final SR setupIntentRequest) {
        final SetupIntentCreateParams.Builder paramsBuilder = SetupIntentCreateParams.builder();
        paramsBuilder.setCustomer(setupIntentRequest.getStripeUserId());
        return paramsBuilder;
    }

}
