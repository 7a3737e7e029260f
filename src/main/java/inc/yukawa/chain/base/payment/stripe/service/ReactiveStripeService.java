/*
 * Declares the reactive Stripe operations the payment module exposes: creating payment and setup
 * intents, listing and deleting stored payment methods, reading a customer, listing connected
 * accounts, and moving money through transfers, refunds and refund transfers. The five type
 * parameters let an application plug in its own request, response and customer subclasses. Every
 * operation returns a Mono, so callers compose it without blocking.
 */
package inc.yukawa.chain.base.payment.stripe.service;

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

import java.util.List;

import reactor.core.publisher.Mono;

public interface ReactiveStripeService<
    PR extends PaymentIntentRequest,
    PRE extends PaymentIntentResponse,
    SR extends SetupIntentRequest,
    SRE extends SetupIntentResponse,
    SC extends StripeCustomer> {

  public Mono<PRE> createPaymentIntent(PR paymentIntentRequest);
  
  public Mono<SRE> createSetupIntent(SR setupIntentRequest);
  
  public Mono<PaymentMethods> getPaymentMethods(String stripeUserId);
  
  /**
   * Mono<Void> carries no value, only completion on success or an error.
   */
  public Mono<Void> deletePaymentMethod(String paymentId);

  public Mono<SC> getCustomerById(String stripeUserId);

  public Mono<List<StripeAccount>> getConnectedAccounts();

  public Mono<CreateTransferResponse> createTransfer(CreateTransferRequest createTransferRequest);

  public Mono<RefundResponse> createRefund(RefundRequest refundRequest);

  /**
   * Unlike createTransfer, this takes the connected account id as a separate argument next to the
   * request.
   */
  public Mono<CreateTransferResponse> createRefundTransfer(CreateTransferRequest createTransferRequest, String stripeAccountId);

}
