/*
 * A base Spring configuration that wires the Stripe clients. It sets the SDK's global key,
 * timeouts and retries from StripeApiClientConfig. It builds a blocking StripeLibraryClient from
 * request and response mapper beans, then wraps that client in a reactive one. A subclass fixes
 * the five generic types and passes in suppliers that the response mapper bean receives.
 */
package inc.yukawa.chain.base.payment.stripe.config;

import com.stripe.Stripe;

import inc.yukawa.chain.base.payment.stripe.client.BaseStripeLibraryRequestMapper;
import inc.yukawa.chain.base.payment.stripe.client.BaseStripeLibraryResponseMapper;
import inc.yukawa.chain.base.payment.stripe.client.ReactiveStripeClient;
import inc.yukawa.chain.base.payment.stripe.client.ReactiveStripeClientImpl;
import inc.yukawa.chain.base.payment.stripe.client.StripeClient;
import inc.yukawa.chain.base.payment.stripe.client.StripeLibraryClient;
import inc.yukawa.chain.base.payment.stripe.client.StripeLibraryRequestMapper;
import inc.yukawa.chain.base.payment.stripe.client.StripeLibraryResponseMapper;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeApiClientConfig;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;

import java.util.function.Supplier;

import org.springframework.context.annotation.Bean;

public abstract class StripeConfigBase<PR extends PaymentIntentRequest, PRE extends PaymentIntentResponse, SR extends SetupIntentRequest, SRE extends SetupIntentResponse, SC extends StripeCustomer> {

    /**
     * These suppliers are only stored here and handed unchanged to BaseStripeLibraryResponseMapper
     * when its bean is built.
     */
    protected final Supplier<SRE> setupIntentResponseSupplier;
    protected final Supplier<PRE> paymentIntentResponseSupplier;

    protected final Supplier<SC> stripeCustomerSupplier;


    /**
     * A subclass calls this constructor with suppliers for its concrete response and customer
     * types.
     */
    public StripeConfigBase(Supplier<SRE> setupIntentResponseSupplier, Supplier<PRE> paymentIntentResponseSupplier, Supplier<SC> stripeCustomerSupplier) {
        this.setupIntentResponseSupplier = setupIntentResponseSupplier;
        this.paymentIntentResponseSupplier = paymentIntentResponseSupplier;
        this.stripeCustomerSupplier = stripeCustomerSupplier;
    }


    @Bean
    public StripeClient<PR, PRE, SR, SRE, SC> baseStripeClient(StripeLibraryResponseMapper<PRE, SRE, SC> responseMapper, StripeLibraryRequestMapper<PR, SR> requestMapper, StripeApiClientConfig apiConfig) {
        // Stripe.apiKey and the timeout and retry settings are static SDK state, so these lines
        // set them for every Stripe call in the JVM, not just for this client, and they take
        // effect when this bean is created.
        Stripe.apiKey = apiConfig.getSecretKey();
        Stripe.setConnectTimeout(apiConfig.getConnectTimeout());
        Stripe.setMaxNetworkRetries(apiConfig.getMaxRetries());
        Stripe.setReadTimeout(apiConfig.getReadTimeout());
        return new StripeLibraryClient<>(responseMapper, requestMapper);
    }

    /**
     * Spring injects the StripeClient bean, which baseStripeClient can supply, so the reactive
     * client delegates to the same configured library client.
     */
    @Bean
    public ReactiveStripeClient<PR, PRE, SR, SRE, SC> reactiveStripeClient(StripeClient<PR, PRE, SR, SRE, SC> client) {
        return new ReactiveStripeClientImpl<PR, PRE, SR, SRE, SC>(client);
    }

    /**
     * The mapper is built from the three suppliers given to the constructor, so its output uses
     * the subclass's concrete types.
     */
    @Bean
    public StripeLibraryResponseMapper<PRE, SRE, SC> baseStripeClientResponseMapper() {
        return new BaseStripeLibraryResponseMapper<>(setupIntentResponseSupplier, paymentIntentResponseSupplier, stripeCustomerSupplier);
    }

    /**
     * The request mapper needs no state, so it is built with a no-argument constructor.
     */
    @Bean
    public StripeLibraryRequestMapper<PR, SR> baseStripeClientRequestMapper() {
        return new BaseStripeLibraryRequestMapper<>();
    }
}
