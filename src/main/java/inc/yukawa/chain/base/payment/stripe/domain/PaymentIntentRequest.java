package inc.yukawa.chain.base.payment.stripe.domain;

import java.math.BigInteger;

import lombok.Data;

/**
 * The amount is in the currency's smallest unit (cents), and is sent to Stripe unchanged.
 * Subclasses add their own fields, marked with StripeMetaData to reach Stripe as metadata.
 */
@Data
public class PaymentIntentRequest {

    private BigInteger amount;
    private String currency;
    private String description;
    private String stripeUserId;

    /**
     * Sets the Stripe user id and returns this same instance, typed as the caller's subclass.
     */
    @SuppressWarnings("unchecked")
    public <T extends PaymentIntentRequest> T withStripeUserId(final String stripeUserId) {
        this.stripeUserId = stripeUserId;
        return (T) this;
    }
}
