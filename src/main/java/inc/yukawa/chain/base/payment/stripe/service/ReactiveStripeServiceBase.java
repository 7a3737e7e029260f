/*
 * Implements every ReactiveStripeService operation by forwarding the arguments unchanged to a
 * ReactiveStripeClient and returning the client's Mono as is. Values, empty results and errors
 * therefore all come from the client. Subclasses such as InterceptedReactiveStripeService override
 * single methods and still reach the client through super calls. Because the constructor is
 * protected, the class is only created through a subclass or from inside its package.
 */
package inc.yukawa.chain.base.payment.stripe.service;

import inc.yukawa.chain.base.payment.stripe.client.ReactiveStripeClient;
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

public class ReactiveStripeServiceBase<
PR extends PaymentIntentRequest,
PRE extends PaymentIntentResponse,
SR extends SetupIntentRequest,
SRE extends SetupIntentResponse,
SC extends StripeCustomer> 
  implements ReactiveStripeService<PR, PRE, SR, SRE, SC> {

  /**
   * This is the only collaborator. It is fixed at construction and private, so subclasses cannot
   * swap it and must go through these methods to reach the client.
   */
  private final ReactiveStripeClient<PR, PRE, SR, SRE, SC> stripeClient;

  protected ReactiveStripeServiceBase(ReactiveStripeClient<PR, PRE, SR, SRE, SC> stripeClient) {
    // The client is stored without a null check, so a null argument only shows up as a
    // NullPointerException once the first operation is called.
    this.stripeClient = stripeClient;
  }
  
  @Override
  public Mono<PRE> createPaymentIntent(PR paymentIntentRequest) {
    // InterceptedReactiveStripeService overrides this and calls this version only after its hook
    // has produced the request to send.
    return stripeClient.createPaymentIntent(paymentIntentRequest);
  }

  @Override
  public Mono<SRE> createSetupIntent(SR setupIntentRequest) {
    // This is the setup-intent counterpart of the hook path. It is reached only with the request
    // emitted by beforeCreateSetupIntent when a subclass intercepts.
    return stripeClient.createSetupIntent(setupIntentRequest);
  }

  @Override
  public Mono<PaymentMethods> getPaymentMethods(String stripeUserId) {
    // UserBasedReactiveStripeService also ends here, passing in the id it resolved for the
    // authenticated user.
    return stripeClient.getPaymentMethods(stripeUserId);
  }

  /* (non-Javadoc)
   * @see inc.yukawa.chain.base.payment.stripe.service.ReactiveStripeService#deletePaymentMethod(java.lang.String)
   */
  @Override
  public Mono<Void> deletePaymentMethod(String paymentId) {
    return stripeClient.deletePaymentMethod(paymentId);
  }

  /* (non-Javadoc)
   * @see inc.yukawa.chain.base.payment.stripe.service.ReactiveStripeService#getCustomerById(java.lang.String)
   */
  @Override
  public Mono<SC> getCustomerById(String stripeUserId) {
    return stripeClient.getCustomerById(stripeUserId);
  }

  /* (non-Javadoc)
   * @see inc.yukawa.chain.base.payment.stripe.service.ReactiveStripeService#getConnectedAccounts()
   */
  @Override
  public Mono<List<StripeAccount>> getConnectedAccounts() {
    return stripeClient.getConnectedAccounts();
  }

  /* (non-Javadoc)
   * @see inc.yukawa.chain.base.payment.stripe.service.ReactiveStripeService#createTransfer(inc.yukawa.chain.base.payment.stripe.domain.CreateTransferRequest)
   */
  @Override
  public Mono<CreateTransferResponse> createTransfer(CreateTransferRequest createTransferRequest) {
    return stripeClient.createTransfer(createTransferRequest);
  }

  /* (non-Javadoc)
   * @see inc.yukawa.chain.base.payment.stripe.service.ReactiveStripeService#createRefund(inc.yukawa.chain.base.payment.stripe.domain.RefundRequest)
   */
  @Override
  public Mono<RefundResponse> createRefund(RefundRequest refundRequest) {
    return stripeClient.createRefund(refundRequest);
  }

  /* (non-Javadoc)
   * @see inc.yukawa.chain.base.payment.stripe.service.ReactiveStripeService#createRefundTransfer(inc.yukawa.chain.base.payment.stripe.domain.CreateTransferRequest, java.lang.String)
   */
  @Override
  public Mono<CreateTransferResponse> createRefundTransfer(CreateTransferRequest createTransferRequest, String stripeAccountId) {
    // Both the request and the account id go to the client exactly as received. The base adds no
    // check that they belong together.
    return stripeClient.createRefundTransfer(createTransferRequest, stripeAccountId);
  }

}
