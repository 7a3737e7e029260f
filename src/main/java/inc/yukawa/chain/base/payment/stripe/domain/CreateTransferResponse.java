/*
 * Holds the transfer amount and the destination account ID.
 */
package inc.yukawa.chain.base.payment.stripe.domain;

import java.math.BigInteger;

import lombok.Data;

@Data
public class CreateTransferResponse {
    private BigInteger amount;
    private String destinationAccountId;
}
