/*
 * Declares the Stripe operations in reactive form: each method returns a Mono carrying the
 * customer, intent, payment-method, account, transfer or refund result. The five type parameters
 * fix which request, response and customer classes flow through, so one implementation can serve
 * subclasses of the domain types.
 */
package inc.yukawa.chain.base.payment.stripe.client;

import inc.yukawa.chain.base.payment.stripe.domain.CreateTransferRequest;
import inc.yukawa.chain.base.payment.stripe.domain.CreateTransferResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentMethods;
import inc.yukawa.chain.base.payment.stripe.domain.RefundRequest;
import inc.yukawa.chain.base.payment.stripe.domain.RefundResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeAccount;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

import java.util.List;

import reactor.core.publisher.Mono;

public interface ReactiveStripeClient<PR extends PaymentIntentRequest, PRE extends PaymentIntentResponse, SR extends SetupIntentRequest, SRE extends SetupIntentResponse, SC extends StripeCustomer> {

    Mono<SC> getCustomerByName(final String userName);

    Mono<SC> createCustomer(final String userName);

    Mono<SC> getCustomerById(final String stripeUserId);

    Mono<PRE> createPaymentIntent(PR paymentIntentRequest);

    Mono<SRE> createSetupIntent(final SR setupIntentRequest);

    Mono<PaymentMethods> getPaymentMethods(final String stripeUserId);

    /**
     * Completes without a value on success; only the completion or error signal matters.
     */
    Mono<Void> deletePaymentMethod(final String paymentMethodId);

    Mono<List<StripeAccount>> getConnectedAccounts();

    Mono<CreateTransferResponse> createTransfer(final CreateTransferRequest request);

    Mono<RefundResponse> createRefund(final RefundRequest request);

    /**
     * stripeAccountId names the connected account the transfer is made on behalf of, separate from
     * the destination inside the request.
     */
    Mono<CreateTransferResponse> createRefundTransfer(final CreateTransferRequest request, final String stripeAccountId);

}
