/*
 * A plain data holder for checkout results, with a BigDecimal total price.
 */
package inc.yukawa.chain.base.payment.stripe.domain;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class CheckoutResponse {

    private String stripeUserId;
    private String clientSecret;
    private String paymentIntentId;
    private BigDecimal totalPrice;
    private String stripeStatus;
}
