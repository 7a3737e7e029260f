/*
 * Turns a raw Stripe payload into a typed event by looking up its type string in a fixed table of
 * constructor references. The class chosen here decides which handlers later receive the event,
 * and several type strings map to the same payment intent or setup intent class.
 */
package inc.yukawa.chain.base.payment.stripe.event;

import inc.yukawa.chain.base.payment.stripe.exception.NoSuchStripeEventException;

import java.util.HashMap;
import java.util.Map;

import reactor.core.publisher.Mono;

public class DefaultStripeEventMapper implements StripeEventMapper {
    /**
     * Filled once in the static block and only read afterwards; any type string missing here is
     * rejected.
     */
    private static final Map<String, BaseStripeEvent.Factory> eventFactoriesByType;

    static {
        eventFactoriesByType = new HashMap<>();
        eventFactoriesByType.put("payment_intent.created", PaymentIntentEvent::new);
        eventFactoriesByType.put("payment_intent.payment_failed", PaymentIntentEvent::new);
        eventFactoriesByType.put("payment_intent.succeeded", PaymentIntentEvent::new);
        eventFactoriesByType.put("setup_intent.created", SetupIntentEvent::new);
        eventFactoriesByType.put("setup_intent.succeeded", SetupIntentEvent::new);
        eventFactoriesByType.put("customer.created", CustomerEvent::new);
    }

    @Override
    public Mono<BaseStripeEvent> getEvent(StripeEventPayload payload) {
        // fromCallable defers the lookup until subscription and turns the checked exception into
        // an error signal rather than a throw.
        return Mono.fromCallable(() -> getBaseStripeEvent(payload));
    }

    private static BaseStripeEvent getBaseStripeEvent(StripeEventPayload payload) throws NoSuchStripeEventException {
        var factory = eventFactoriesByType.get(payload.getType());
        if (factory == null) {
            throw new NoSuchStripeEventException("There is no mapping defined for the stripe event", payload.getType());
        } else {
            // The type string becomes the event's value, e.g. "payment_intent.succeeded" yields a
            // PaymentIntentEvent whose getValue returns that same string.
            return factory.create(payload.getType(), payload);
        }
    }
}
