/*
 * A plain transfer request holder, with the amount given as a BigInteger.
 */
package inc.yukawa.chain.base.payment.stripe.domain;

import java.math.BigInteger;

import lombok.Data;

@Data
public class CreateTransferRequest {
    private BigInteger amount;
    private String currency;
    private String destinationAccountId;
    private String transferGroup;
    private String description;
    private String sourceTransaction;
}
