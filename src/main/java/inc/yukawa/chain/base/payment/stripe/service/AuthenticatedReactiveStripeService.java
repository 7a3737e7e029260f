/*
 * Extends the general reactive Stripe service with operations that take the Stripe user from the
 * caller's authentication instead of an id argument. UserBasedReactiveStripeService builds intent
 * stamping and method listing on these.
 */
package inc.yukawa.chain.base.payment.stripe.service;

import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentMethods;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

import reactor.core.publisher.Mono;

public interface AuthenticatedReactiveStripeService<
    PR extends PaymentIntentRequest,
    PRE extends PaymentIntentResponse,
    SR extends SetupIntentRequest,
    SRE extends SetupIntentResponse,
    SC extends StripeCustomer> 
    extends ReactiveStripeService<PR, PRE, SR, SRE, SC> {

  public Mono<String> getStripeUserIdForAuthenticatedUser();
  
  public Mono<PaymentMethods> getPaymentMethodsForAuthenticatedUser();

  /**
   * UserBasedReactiveStripeService calls this before every payment and setup intent creation, and
   * the id it emits becomes the request's Stripe user id.
   */
  public Mono<String> getOrCreateStripeUser();

}
