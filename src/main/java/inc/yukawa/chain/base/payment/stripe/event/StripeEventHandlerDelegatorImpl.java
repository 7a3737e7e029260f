/*
 * Fans an event out to every registered handler whose declared event class is assignable from the
 * event's runtime class. Matching handlers' Monos run concurrently and the result completes once
 * all of them complete. The handler list is logged once at construction.
 */
package inc.yukawa.chain.base.payment.stripe.event;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@SuppressWarnings("unchecked")
public class StripeEventHandlerDelegatorImpl implements StripeEventHandlerDelegator {

    private final static Logger LOG = LoggerFactory.getLogger(StripeEventHandlerDelegatorImpl.class);

    private final List<StripeEventHandler<? extends BaseStripeEvent>> handlers;

    public StripeEventHandlerDelegatorImpl(List<StripeEventHandler<? extends BaseStripeEvent>> handlers) {
        this.handlers = handlers;
        logHandlers(handlers);
    }

    private void logHandlers(List<StripeEventHandler<? extends BaseStripeEvent>> handlers) {
        var handlerClassNames = handlers.stream()
                .map(Object::getClass)
                .map(Class::getSimpleName)
                .collect(Collectors.joining(", "));
        LOG.info("[{}] Found {} stripe event handlers: {}", getClass().getSimpleName(), handlers.size(), handlerClassNames);
    }

    @Override
    public <T extends BaseStripeEvent> Mono<Void> handleEvent(T event) {
        return Flux.fromIterable(handlers)
                .filter(handler -> isHandlerCompatibleWithEvent(handler, event))
                .map(handler -> (StripeEventHandler<T>) handler)
                .flatMap(handler -> handler.handle(event))
                .then();
    }

    private <T extends BaseStripeEvent> boolean isHandlerCompatibleWithEvent(StripeEventHandler<? extends BaseStripeEvent> handler, T event) {
        // A handler declared for BaseStripeEvent receives every event, while one declared for
        // PaymentIntentEvent receives only payment intent events.
        return handler.getEventClass().isAssignableFrom(event.getClass());
    }
}
