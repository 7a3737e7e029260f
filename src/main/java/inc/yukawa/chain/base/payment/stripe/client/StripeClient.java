package inc.yukawa.chain.base.payment.stripe.client;

import inc.yukawa.chain.base.payment.stripe.domain.CreateTransferRequest;
import inc.yukawa.chain.base.payment.stripe.domain.CreateTransferResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentMethods;
import inc.yukawa.chain.base.payment.stripe.domain.RefundRequest;
import inc.yukawa.chain.base.payment.stripe.domain.RefundResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeAccount;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;
import inc.yukawa.chain.base.payment.stripe.exception.BaseStripeException;

import java.util.List;

/**
 * Blocking Stripe operations. Every method declares BaseStripeException, so callers handle one
 * checked type instead of the library's own exceptions.
 */
public interface StripeClient<PR extends PaymentIntentRequest, PRE extends PaymentIntentResponse, SR extends SetupIntentRequest, SRE extends SetupIntentResponse, SC extends StripeCustomer> {

    /**
     * The amount arrives in the request's own unit. The library implementation passes its long
     * value to Stripe unchanged.
     */
    PRE createPaymentIntent(PR paymentIntentRequest) throws BaseStripeException;

    /**
     * Register a new stripe customer
     *
     * @return The created customer
     * @throws BaseStripeException When something went wrong in stripe
     */
    SC createCustomer(final String userName) throws BaseStripeException;

    /**
     * The value expected is the Stripe customer id, not the user name given at creation.
     */
    SC getCustomerById(final String stripeUserId) throws BaseStripeException;

    /**
     * The library implementation requires exactly one match by name. It throws when none or
     * several customers match.
     */
    SC getCustomerByName(final String userName) throws BaseStripeException;

    SRE createSetupIntent(final SR setupIntentRequest) throws BaseStripeException;

    /**
     * The library implementation lists card payment methods only.
     */
    PaymentMethods getPaymentMethods(final String stripeUserId) throws BaseStripeException;

    /**
     * The library implementation detaches the method from its customer.
     */
    void deletePaymentMethod(final String paymentMethodId) throws BaseStripeException;

    /**
     * Get the connected accounts
     */
    List<StripeAccount> getConnectedAccounts() throws BaseStripeException;

    /**
     * Create a transfer
     *
     * @param request The details for the transfer
     */
    CreateTransferResponse createTransfer(final CreateTransferRequest request) throws BaseStripeException;

    /**
     * Create a refund
     *
     * @param request The details for the refund
     */
    RefundResponse createRefund(final RefundRequest request) throws BaseStripeException;

    /**
     * Create a transfer for a refund
     *
     * @param request         The details for the transfers
     * @param stripeAccountId The connected Stripe account the transfer is made on behalf of
     */
    CreateTransferResponse createRefundTransfer(final CreateTransferRequest request, final String stripeAccountId) throws BaseStripeException;
}
