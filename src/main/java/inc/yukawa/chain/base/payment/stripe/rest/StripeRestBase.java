/*
 * Generic web controller base exposing setup intents, payment intents, saved payment methods and
 * connected accounts as reactive endpoints, each forwarding its call unchanged to an authenticated
 * Stripe service. The five type parameters let a subclass plug in its own request, response and
 * customer types. It declares no controller or class-level mapping annotation itself.
 */
package inc.yukawa.chain.base.payment.stripe.rest;

import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentMethods;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeAccount;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;
import inc.yukawa.chain.base.payment.stripe.service.AuthenticatedReactiveStripeService;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import reactor.core.publisher.Mono;

public class StripeRestBase<PR extends PaymentIntentRequest,
        PRE extends PaymentIntentResponse,
        SR extends SetupIntentRequest,
        SRE extends SetupIntentResponse,
        SC extends StripeCustomer> {

    /**
     * Every endpoint delegates to this service; none takes a user argument, so which customer a
     * call applies to is left to the service.
     */
    private final AuthenticatedReactiveStripeService<PR, PRE, SR, SRE, SC> stripeService;

    public StripeRestBase(AuthenticatedReactiveStripeService<PR, PRE, SR, SRE, SC> stripeService) {
        this.stripeService = stripeService;
    }

    @PostMapping("/setup-intent")
    public Mono<SRE> createSetupIntent(@RequestBody SR setupIntentRequest) {
        return stripeService.createSetupIntent(setupIntentRequest);
    }

    @PostMapping("/payment-intent")
    public Mono<PRE> createPaymentIntent(@RequestBody PR paymentIntentRequest) {
        return stripeService.createPaymentIntent(paymentIntentRequest);
    }

    @GetMapping("/payment-methods")
    public Mono<PaymentMethods> getPaymentMethodsForAuthUser() {
        return stripeService.getPaymentMethodsForAuthenticatedUser();
    }

    @DeleteMapping("/payment-methods/{paymentMethodId}")
    public Mono<Void> deletePaymentMethod(@PathVariable String paymentMethodId) {
        return stripeService.deletePaymentMethod(paymentMethodId);
    }

    @GetMapping("/connected-accounts")
    public Mono<List<StripeAccount>> getConnectedAccounts() {
        return stripeService.getConnectedAccounts();
    }
}
