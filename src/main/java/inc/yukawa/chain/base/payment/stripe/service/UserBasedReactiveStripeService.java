/*
 * Binds Stripe calls to the authenticated user. Both intent hooks resolve the Stripe user id with
 * getOrCreateStripeUser and attach it to the request with withStripeUserId before the inherited
 * creation runs. Payment-method listing looks up the id with getStripeUserIdForAuthenticatedUser.
 * Both lookups stay abstract, so concrete subclasses decide how the user is found.
 */
package inc.yukawa.chain.base.payment.stripe.service;

import inc.yukawa.chain.base.payment.stripe.client.ReactiveStripeClient;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentMethods;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

import reactor.core.publisher.Mono;

public abstract class UserBasedReactiveStripeService<
    PR extends PaymentIntentRequest,
    PRE extends PaymentIntentResponse,
    SR extends SetupIntentRequest,
    SRE extends SetupIntentResponse,
    SC extends StripeCustomer> 
  extends InterceptedReactiveStripeService<PR, PRE, SR, SRE, SC>
  implements AuthenticatedReactiveStripeService<PR, PRE, SR, SRE, SC> {

  protected UserBasedReactiveStripeService(
      ReactiveStripeClient<PR, PRE, SR, SRE, SC> stripeClient) {
    super(stripeClient);
  }
  
  @Override
  public Mono<SR> beforeCreateSetupIntent(SR setupIntentRequest) {
    // If the lookup completes empty, map yields empty and no setup intent is created. A lookup
    // error passes through unchanged.
    return getOrCreateStripeUser()
        .map(setupIntentRequest::withStripeUserId);
  }
  
  @Override
  public Mono<PR> beforeCreatePaymentIntent(PR paymentIntentRequest) {
    return getOrCreateStripeUser()
        .map(paymentIntentRequest::withStripeUserId);
  }

  @Override
  public Mono<PaymentMethods> getPaymentMethodsForAuthenticatedUser() {
    // super targets the base's client call. An empty id lookup gives an empty result rather than
    // an empty method list.
    return getStripeUserIdForAuthenticatedUser()
        .flatMap(super::getPaymentMethods);
  }

}
