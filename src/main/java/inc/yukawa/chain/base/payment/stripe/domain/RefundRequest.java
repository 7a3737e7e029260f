package inc.yukawa.chain.base.payment.stripe.domain;

import java.math.BigInteger;
import java.util.Map;

import lombok.Data;

@Data
public class RefundRequest {

    /**
     * In the currency's smallest unit, passed to Stripe unchanged.
     */
    private BigInteger amount;
    private String charge;
    private Map<String, String> metaData;
}
