package inc.yukawa.chain.base.payment.stripe.example;

import inc.yukawa.chain.base.payment.stripe.client.ReactiveStripeClient;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;
import inc.yukawa.chain.base.payment.stripe.exception.StripeCustomerNotFoundException;
import inc.yukawa.chain.base.payment.stripe.service.UserBasedReactiveStripeService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

/**
 * The signed-in user is the one in example.user-name; its Stripe customer has that name.
 */
@Service
public class ExampleStripeService extends UserBasedReactiveStripeService<ExamplePaymentIntentRequest, PaymentIntentResponse, SetupIntentRequest, SetupIntentResponse, StripeCustomer> {

    private final ReactiveStripeClient<ExamplePaymentIntentRequest, PaymentIntentResponse, SetupIntentRequest, SetupIntentResponse, StripeCustomer> stripeClient;
    private final String userName;

    public ExampleStripeService(ReactiveStripeClient<ExamplePaymentIntentRequest, PaymentIntentResponse, SetupIntentRequest, SetupIntentResponse, StripeCustomer> stripeClient,
                                @Value("${example.user-name}") String userName) {
        super(stripeClient);
        this.stripeClient = stripeClient;
        this.userName = userName;
    }

    @Override
    public Mono<String> getStripeUserIdForAuthenticatedUser() {
        return stripeClient.getCustomerByName(userName)
            .map(StripeCustomer::getId)
            .onErrorResume(StripeCustomerNotFoundException.class, e -> Mono.empty());
    }

    @Override
    public Mono<String> getOrCreateStripeUser() {
        return getStripeUserIdForAuthenticatedUser()
            .switchIfEmpty(Mono.defer(() -> stripeClient.createCustomer(userName).map(StripeCustomer::getId)));
    }
}
