/*
 * Puts an asynchronous pre-processing step in front of intent creation. Subclasses implement two
 * hooks that may rewrite or replace the request, and only the request a hook emits reaches the
 * client call inherited from ReactiveStripeServiceBase. Every other operation passes straight
 * through to the base.
 */
package inc.yukawa.chain.base.payment.stripe.service;

import inc.yukawa.chain.base.payment.stripe.client.ReactiveStripeClient;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

import reactor.core.publisher.Mono;

public abstract class InterceptedReactiveStripeService<
    PR extends PaymentIntentRequest,
    PRE extends PaymentIntentResponse,
    SR extends SetupIntentRequest,
    SRE extends SetupIntentResponse,
    SC extends StripeCustomer> 
  extends ReactiveStripeServiceBase<PR, PRE, SR, SRE, SC> {

  protected InterceptedReactiveStripeService(
      ReactiveStripeClient<PR, PRE, SR, SRE, SC> stripeClient) {
    super(stripeClient);
  }
  
  /**
   * Returns the request to send. An empty Mono skips creation entirely, because flatMap then has
   * nothing to forward, and an error reaches the caller unchanged.
   */
  protected abstract Mono<SR> beforeCreateSetupIntent(SR setupIntentRequest);
  
  protected abstract Mono<PR> beforeCreatePaymentIntent(PR paymentIntentRequest);

  @Override
  public Mono<PRE> createPaymentIntent(PR paymentIntentRequest) {
    // The super reference targets the base's client delegation; this::createPaymentIntent here
    // would re-enter this override and never finish.
    return beforeCreatePaymentIntent(paymentIntentRequest)
        .flatMap(super::createPaymentIntent);
  }
  
  @Override
  public Mono<SRE> createSetupIntent(SR setupIntentRequest) {
    return beforeCreateSetupIntent(setupIntentRequest)
        .flatMap(super::createSetupIntent);
  }

}
