package inc.yukawa.chain.base.payment.stripe.domain;

import lombok.Data;

@Data
public class SetupIntentRequest {

    private String stripeUserId;

    /**
     * Sets the Stripe user id and returns this same instance, typed as the caller's subclass.
     */
    @SuppressWarnings("unchecked")
    public <T extends SetupIntentRequest> T withStripeUserId(final String stripeUserId) {
        this.stripeUserId = stripeUserId;
        return (T) this;
    }
}
