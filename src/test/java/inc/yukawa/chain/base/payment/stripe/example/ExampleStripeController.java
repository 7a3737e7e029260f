package inc.yukawa.chain.base.payment.stripe.example;

import com.stripe.exception.SignatureVerificationException;

import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;
import inc.yukawa.chain.base.payment.stripe.rest.StripeRestBase;
import inc.yukawa.chain.base.payment.stripe.service.StripeHookService;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import reactor.core.publisher.Mono;

@RestController
public class ExampleStripeController extends StripeRestBase<ExamplePaymentIntentRequest, PaymentIntentResponse, SetupIntentRequest, SetupIntentResponse, StripeCustomer> {

    private final StripeHookService stripeHookService;

    public ExampleStripeController(ExampleStripeService stripeService, StripeHookService stripeHookService) {
        super(stripeService);
        this.stripeHookService = stripeHookService;
    }

    /**
     * Stripe's webhook: the raw body and its signature go to the hook service unchanged.
     */
    @PostMapping("/stripe-webhook")
    public Mono<Void> webhook(@RequestBody String payload, @RequestHeader("Stripe-Signature") String signature) {
        return stripeHookService.handle(payload, signature)
            .onErrorMap(SignatureVerificationException.class, e -> new ResponseStatusException(HttpStatus.BAD_REQUEST, e.getMessage(), e));
    }
}
