package inc.yukawa.chain.base.payment.stripe.domain;

import java.util.List;

import lombok.Data;

@Data
public class PaymentMethods {

    private List<CardPaymentMethod> cardPaymentMethods;
}
