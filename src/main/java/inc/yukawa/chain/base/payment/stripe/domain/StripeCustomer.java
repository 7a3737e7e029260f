package inc.yukawa.chain.base.payment.stripe.domain;

import lombok.Data;

/**
 * The id is the Stripe customer id, the name the user name it was created with.
 */
@Data
public class StripeCustomer {

    private String id;
    private String name;
}
