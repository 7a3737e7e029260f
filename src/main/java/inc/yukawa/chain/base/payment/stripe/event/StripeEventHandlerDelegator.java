/*
 * Contract for dispatching a Stripe event, returning a Mono that signals completion without a
 * value.
 */
package inc.yukawa.chain.base.payment.stripe.event;

import reactor.core.publisher.Mono;

public interface StripeEventHandlerDelegator {
    <T extends BaseStripeEvent> Mono<Void> handleEvent(T event);
}
