package inc.yukawa.chain.base.payment.stripe.domain;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The amount is in the currency's main unit, e.g. 19.99 for 1999 cents.
 */
@Data
public class PaymentIntentResponse {

    private String stripeStatus;
    private String clientSecret;
    private String stripeUserId;
    private String currency;
    private BigDecimal amount;
    private String paymentIntentId;
}
