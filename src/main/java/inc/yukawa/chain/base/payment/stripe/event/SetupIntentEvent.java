/*
 * Setup intent event carrying the type string and payload so handlers can select it by class; its
 * object, metadata and customer lookups come from the interface defaults.
 */
package inc.yukawa.chain.base.payment.stripe.event;

public class SetupIntentEvent implements BaseStripeEvent {
    private final String value;
    private final StripeEventPayload payload;

    SetupIntentEvent(String value, StripeEventPayload payload) {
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
