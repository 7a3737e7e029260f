package inc.yukawa.chain.base.payment.stripe.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import lombok.Data;

/**
 * The parts of a Stripe event that the events read: its type and its data, whose "object" entry
 * holds the Stripe object. The event's other fields are ignored.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class StripeEventPayload {

    private String type;
    private Map<String, Object> data;
}
