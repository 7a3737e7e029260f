/*
 * Wraps a Stripe webhook payload behind one interface: implementations supply the event type
 * string and payload, and the default methods read the payload's "object" map, its "metadata" map
 * and its "customer" id.
 */
package inc.yukawa.chain.base.payment.stripe.event;

import inc.yukawa.chain.base.payment.stripe.exception.StripeCustomerIdNotFoundException;

import java.util.Map;

@SuppressWarnings("unchecked")
public interface BaseStripeEvent {
    String getValue();

    StripeEventPayload getPayload();

    default Map<String, String> getMetadata() {
        return (Map<String, String>) getObject().get("metadata");
    }

    default Map<String, Object> getObject() {
        return (Map<String, Object>) getPayload().getData().get("object");
    }

    /**
     * Throws a checked exception carrying the event type instead of returning null when the object
     * has no "customer" entry or it is null.
     */
    default String getStripeCustomerId() throws StripeCustomerIdNotFoundException {
        String stripeCustomerId = (String) getObject().get("customer");
        if(stripeCustomerId == null){
            throw new StripeCustomerIdNotFoundException("This stripe object has no customerId set", getValue());
        } else {
            return stripeCustomerId;
        }
    }

    interface Factory {
        BaseStripeEvent create(String value, StripeEventPayload payload);
    }
}
