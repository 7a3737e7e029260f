/*
 * Adds card details to PaymentMethod. Lombok generates accessors, a builder, and an equals method
 * that includes the superclass fields.
 */
package inc.yukawa.chain.base.payment.stripe.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

/**
 * Represents a Card type payment method.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@SuperBuilder
public class CardPaymentMethod extends PaymentMethod {

    private String brand;

    private String lastDigits;

    private String expiryMonth;

    private String expiryYear;
}
