/*
 * Converts Stripe library objects for payment intents, setup intents and customers into this
 * program's response types. The caller chooses the concrete response classes through three
 * suppliers, so subclasses of the domain types can be filled without overriding the mapping. Each
 * map call asks its supplier for a fresh instance, copies selected fields across with setters and
 * returns it.
 */
package inc.yukawa.chain.base.payment.stripe.client;

import com.stripe.model.Customer;
import com.stripe.model.PaymentIntent;
import com.stripe.model.SetupIntent;

import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Supplier;

public class BaseStripeLibraryResponseMapper<PRE extends PaymentIntentResponse, SRE extends SetupIntentResponse, SC extends StripeCustomer>
    implements StripeLibraryResponseMapper<PRE, SRE, SC> {

    /**
     * Called once per mapping, so each call must yield a new mutable instance that the mapper can
     * fill with setters.
     */
    private final Supplier<SRE> setupIntentResponseSupplier;
    private final Supplier<PRE> paymentIntentResponseSupplier;
    private final Supplier<SC> stripeCustomerSupplier;

    public BaseStripeLibraryResponseMapper(final Supplier<SRE> setupIntentResponseSupplier,
                                           final Supplier<PRE> paymentIntentResponseSupplier,
                                           final Supplier<SC> stripeCustomerSupplier) {
        this.setupIntentResponseSupplier = setupIntentResponseSupplier;
        this.paymentIntentResponseSupplier = paymentIntentResponseSupplier;
        this.stripeCustomerSupplier = stripeCustomerSupplier;
    }

    @Override
    public PRE mapPaymentIntentResponse(final PaymentIntent apiResponse) {
        final PRE response = paymentIntentResponseSupplier.get();
        response.setStripeStatus(apiResponse.getStatus());
        response.setClientSecret(apiResponse.getClientSecret());
        response.setStripeUserId(apiResponse.getCustomer());
        response.setCurrency(apiResponse.getCurrency());
        response.setAmount(amountToBigDecimal(apiResponse.getAmount())); // Stripe works with cent amounts, so divide by 100
        response.setPaymentIntentId(apiResponse.getId());
        return response;
    }

    @Override
    public SRE mapSetupIntentResponse(final SetupIntent apiResponse) {
        final SRE response = setupIntentResponseSupplier.get();
        response.setClientSecret(apiResponse.getClientSecret());
        response.setStripeUserId(apiResponse.getCustomer());
        response.setSetupIntentId(apiResponse.getId());
        return response;
    }

    @Override
    public SC mapStripeCustomer(final Customer customer) {
        final SC response = stripeCustomerSupplier.get();
        response.setId(customer.getId());
        response.setName(customer.getName());
        return response;
    }

    /**
     * Turns a cent count into a two-decimal amount: 1999 becomes 1999.00, and dividing by 100 at
     * scale 2 gives 19.99. A whole number of cents always divides exactly at that scale, so
     * UNNECESSARY never triggers ArithmeticException here. A null amount fails with
     * NullPointerException at longValue.
     */
    private static BigDecimal amountToBigDecimal(final Long amount) {
        return new BigDecimal(amount.longValue())
            .setScale(2, RoundingMode.UNNECESSARY)
            .divide(BigDecimal.valueOf(100), RoundingMode.UNNECESSARY);
    }

}
