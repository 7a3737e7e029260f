/*
 * Adapts the blocking StripeClient to the reactive interface by wrapping each call in
 * Mono.fromCallable. Nothing reaches Stripe until something subscribes, and each subscription
 * repeats the call. The work runs on the subscribing thread because no scheduler is applied. A
 * checked BaseStripeException or any other failure thrown by the delegate arrives as a Mono error
 * signal instead of being thrown from these methods.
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

public class ReactiveStripeClientImpl<PR extends PaymentIntentRequest, PRE extends PaymentIntentResponse, SR extends SetupIntentRequest, SRE extends SetupIntentResponse, SC extends StripeCustomer>
    implements ReactiveStripeClient<PR, PRE, SR, SRE, SC> {

    /**
     * Single delegate that performs every operation; this class adds no state or logic of its own.
     */
    private final StripeClient<PR, PRE, SR, SRE, SC> stripeClient;

    public ReactiveStripeClientImpl(final StripeClient<PR, PRE, SR, SRE, SC> stripeClient) {
        this.stripeClient = stripeClient;
    }

    @Override
    public Mono<SC> getCustomerByName(final String userName) {
        // The argument is captured in the lambda now, but the lookup itself runs only on
        // subscription, once per subscriber.
        return Mono.fromCallable(() -> stripeClient.getCustomerByName(userName));
    }

    @Override
    public Mono<SC> createCustomer(final String userName) {
        return Mono.fromCallable(() -> stripeClient.createCustomer(userName));
    }

    @Override
    public Mono<SC> getCustomerById(final String stripeUserId) {
        return Mono.fromCallable(() -> stripeClient.getCustomerById(stripeUserId));
    }

    @Override
    public Mono<PRE> createPaymentIntent(PR paymentIntentRequest) {
        return Mono.fromCallable(() -> stripeClient.createPaymentIntent(paymentIntentRequest));
    }

    @Override
    public Mono<SRE> createSetupIntent(final SR setupIntentRequest) {
        return Mono.fromCallable(() -> stripeClient.createSetupIntent(setupIntentRequest));
    }

    @Override
    public Mono<PaymentMethods> getPaymentMethods(final String stripeUserId) {
        return Mono.fromCallable(() -> stripeClient.getPaymentMethods(stripeUserId));
    }

    @Override
    public Mono<Void> deletePaymentMethod(final String paymentMethodId) {
        // The delegate returns void, so the callable returns null, which fromCallable turns into
        // an empty Mono that just completes.
        return Mono.fromCallable(() -> {
            stripeClient.deletePaymentMethod(paymentMethodId);
            return null;
        });
    }

    @Override
    public Mono<List<StripeAccount>> getConnectedAccounts() {
        // A method reference fits Callable directly because the delegate method takes no
        // arguments.
        return Mono.fromCallable(stripeClient::getConnectedAccounts);
    }

    @Override
    public Mono<CreateTransferResponse> createTransfer(final CreateTransferRequest request) {
        return Mono.fromCallable(() -> stripeClient.createTransfer(request));
    }

    @Override
    public Mono<RefundResponse> createRefund(final RefundRequest request) {
        return Mono.fromCallable(() -> stripeClient.createRefund(request));
    }

    @Override
    public Mono<CreateTransferResponse> createRefundTransfer(final CreateTransferRequest request, final String stripeAccountId) {
        // Both the request and the account id are forwarded unchanged; the account id decides
        // which account the delegate makes the transfer as.
        return Mono.fromCallable(() -> stripeClient.createRefundTransfer(request, stripeAccountId));
    }
}
