package inc.yukawa.chain.base.payment.stripe.example;

import com.stripe.Stripe;

import inc.yukawa.chain.base.payment.stripe.config.StripeConfigBase;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeApiClientConfig;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExampleStripeConfig extends StripeConfigBase<ExamplePaymentIntentRequest, PaymentIntentResponse, SetupIntentRequest, SetupIntentResponse, StripeCustomer> {

    public ExampleStripeConfig() {
        super(SetupIntentResponse::new, PaymentIntentResponse::new, StripeCustomer::new);
    }

    /**
     * Reads stripe.api.* and points the Stripe library at stripe.api-base.
     */
    @Bean
    @ConfigurationProperties("stripe.api")
    public StripeApiClientConfig stripeApiClientConfig(@Value("${stripe.api-base}") String apiBase) {
        Stripe.overrideApiBase(apiBase);
        return new StripeApiClientConfig();
    }
}
