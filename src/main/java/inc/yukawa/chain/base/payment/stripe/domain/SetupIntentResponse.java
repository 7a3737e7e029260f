package inc.yukawa.chain.base.payment.stripe.domain;

import lombok.Data;

@Data
public class SetupIntentResponse {

    private String clientSecret;
    private String stripeUserId;
    private String setupIntentId;
}
