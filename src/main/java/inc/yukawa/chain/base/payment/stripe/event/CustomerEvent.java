/*
 * Customer event holding only the type string and payload, relying on the interface defaults for
 * every lookup.
 */
package inc.yukawa.chain.base.payment.stripe.event;

public class CustomerEvent implements BaseStripeEvent {
    private final String value;
    private final StripeEventPayload payload;

    /**
     * Package-private, so only code in this package, such as the mapper, can construct it.
     */
    CustomerEvent(String value, StripeEventPayload payload) {
        this.value = value;
        this.payload = payload;
    }

    public String getValue() {
        return value;
    }

    public StripeEventPayload getPayload() {
        return payload;
    }
}
