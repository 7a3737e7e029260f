package inc.yukawa.chain.base.payment.stripe.example;

import inc.yukawa.chain.base.payment.stripe.anno.StripeListener;
import inc.yukawa.chain.base.payment.stripe.event.PaymentIntentEvent;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

/**
 * Found through ScanForEventHandlers; logs the order and the customer of a succeeded payment.
 */
@StripeListener
public class ExamplePaymentIntentHandler implements StripeEventHandler<PaymentIntentEvent> {

    private static final Logger LOG = LoggerFactory.getLogger(ExamplePaymentIntentHandler.class);

    @Override
    public Mono<Void> handle(PaymentIntentEvent event) {
        if (!"payment_intent.succeeded".equals(event.getValue())) {
            return Mono.empty();
        }
        return Mono.fromCallable(() -> {
            LOG.info("Order {} paid by Stripe customer {}", event.getOrderId(), event.getStripeCustomerId());
            return null;
        });
    }

    @Override
    public Class<PaymentIntentEvent> getEventClass() {
        return PaymentIntentEvent.class;
    }
}
