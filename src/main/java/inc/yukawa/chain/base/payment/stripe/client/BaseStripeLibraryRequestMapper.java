/*
 * Ready-to-use request mapper that overrides nothing, so both intent types get the interface's
 * default builder mappings.
 */
package inc.yukawa.chain.base.payment.stripe.client;

import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;

public class BaseStripeLibraryRequestMapper<PR extends PaymentIntentRequest, SR extends SetupIntentRequest>
    implements StripeLibraryRequestMapper<PR, SR> {

}
