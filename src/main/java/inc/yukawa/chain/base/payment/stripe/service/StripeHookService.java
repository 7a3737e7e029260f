/*
 * Contract for processing a raw Stripe webhook body together with its signature header.
 */
package inc.yukawa.chain.base.payment.stripe.service;

import reactor.core.publisher.Mono;

public interface StripeHookService {

    public Mono<Void> handle(String payload, String sigHeader);

}
