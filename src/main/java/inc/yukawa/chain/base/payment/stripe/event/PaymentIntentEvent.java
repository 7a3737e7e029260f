/*
 * Payment intent event that also reads an integer order id from the Stripe object's metadata,
 * either directly or wrapped in a Mono.
 */
package inc.yukawa.chain.base.payment.stripe.event;

import inc.yukawa.chain.base.payment.stripe.exception.OrderIdNotFoundException;

import reactor.core.publisher.Mono;

public class PaymentIntentEvent implements BaseStripeEvent {
    private final String value;
    private final StripeEventPayload payload;

    PaymentIntentEvent(String value, StripeEventPayload payload) {
        this.value = value;
        this.payload = payload;
    }

    public String getValue() {
        return value;
    }

    public StripeEventPayload getPayload() {
        return payload;
    }

    /**
     * Throws OrderIdNotFoundException when the key is absent; a non-numeric value such as "abc"
     * makes Integer.valueOf throw NumberFormatException instead.
     */
    public Integer getOrderId() throws OrderIdNotFoundException {
        var orderId = getMetadata().get("orderId");
        if (orderId == null) {
            throw new OrderIdNotFoundException("OrderId is missing in metadata", value);
        }
        return Integer.valueOf(orderId);
    }

    public Mono<Integer> getOrderIdMono() {
        // Failures from getOrderId reach subscribers as an error signal.
        return Mono.fromCallable(this::getOrderId);
    }
}
