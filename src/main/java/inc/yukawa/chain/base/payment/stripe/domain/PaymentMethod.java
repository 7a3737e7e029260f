package inc.yukawa.chain.base.payment.stripe.domain;

import lombok.Data;
import lombok.experimental.SuperBuilder;

/**
 * Base of the payment method types, holding the Stripe id that they share.
 */
@Data
@SuperBuilder
public class PaymentMethod {

    private String paymentMethodId;
}
