package inc.yukawa.chain.base.payment.stripe.domain;

import java.math.BigInteger;

import lombok.Data;

@Data
public class RefundResponse {

    private String charge;
    private BigInteger amount;
}
