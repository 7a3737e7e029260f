package inc.yukawa.chain.base.payment.stripe.example;

import inc.yukawa.chain.base.payment.stripe.config.StripeHookConfigBase;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExampleHookConfig extends StripeHookConfigBase {

    public ExampleHookConfig(@Value("${stripe.webhook-secret}") String webHookSecretKey) {
        super(webHookSecretKey);
    }
}
