package inc.yukawa.chain.base.payment.stripe.example;

import inc.yukawa.chain.base.payment.stripe.anno.StripeMetaData;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The order id reaches Stripe as the payment intent's "orderId" metadata.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ExamplePaymentIntentRequest extends PaymentIntentRequest {

    @StripeMetaData(key = "orderId")
    private Integer orderId;
}
