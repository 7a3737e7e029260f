/*
 * Sets up the Spring beans for handling Stripe webhooks. StripeHookServiceImpl receives the
 * webhook secret, a Jackson ObjectMapper, the handler delegator and the event mapper. The
 * delegator collects every StripeEventHandler bean that Spring can find.
 */
package inc.yukawa.chain.base.payment.stripe.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import inc.yukawa.chain.base.payment.stripe.event.BaseStripeEvent;
import inc.yukawa.chain.base.payment.stripe.event.DefaultStripeEventMapper;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventHandler;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventHandlerDelegator;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventHandlerDelegatorImpl;
import inc.yukawa.chain.base.payment.stripe.event.StripeEventMapper;
import inc.yukawa.chain.base.payment.stripe.service.StripeHookService;
import inc.yukawa.chain.base.payment.stripe.service.StripeHookServiceImpl;

import java.util.List;

import org.springframework.context.annotation.Bean;

public class StripeHookConfigBase {

    /**
     * This secret is given only to the hook service, and the constructor is the only place that
     * sets it.
     */
    private final String webHookSecretKey;

    public StripeHookConfigBase(String webHookSecretKey) {
        this.webHookSecretKey = webHookSecretKey;
    }


    @Bean
    public StripeEventHandlerDelegator eventHandlerDelegator(List<StripeEventHandler<? extends BaseStripeEvent>> handlers) {
        return new StripeEventHandlerDelegatorImpl(handlers);
    }

    @Bean
    public StripeEventMapper eventMapper() {
        return new DefaultStripeEventMapper();
    }

    @Bean
    public StripeHookService stripeHookService(ObjectMapper mapper, StripeEventHandlerDelegator stripeEventHandlerDelegator, StripeEventMapper stripeEventMapper) {
        return new StripeHookServiceImpl(webHookSecretKey, mapper, stripeEventHandlerDelegator, stripeEventMapper);
    }
}
