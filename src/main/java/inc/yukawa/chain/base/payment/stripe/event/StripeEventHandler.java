/*
 * Contract for a handler that processes one event class and reports that class so events can be
 * routed to it.
 */
package inc.yukawa.chain.base.payment.stripe.event;

import reactor.core.publisher.Mono;

public interface StripeEventHandler<T extends BaseStripeEvent> {
    Mono<Void> handle(T event);
    Class<T> getEventClass();
}
