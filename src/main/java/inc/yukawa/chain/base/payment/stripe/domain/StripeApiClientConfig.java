package inc.yukawa.chain.base.payment.stripe.domain;

import lombok.Data;

/**
 * Settings of the Stripe library: the secret API key, and the timeouts in milliseconds.
 */
@Data
public class StripeApiClientConfig {

    private String secretKey;
    private int connectTimeout;
    private int readTimeout;
    private int maxRetries;
}
