package inc.yukawa.chain.base.payment.stripe.event;

import reactor.core.publisher.Mono;

/**
 * Turns a raw payload into its typed event. Unknown types surface as an error.
 */
public interface StripeEventMapper {
    Mono<BaseStripeEvent> getEvent(StripeEventPayload payload);
}
