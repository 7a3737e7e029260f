package inc.yukawa.chain.base.payment.stripe.example;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

import stubs.StripeStub;

/**
 * Runs the example application against the Stripe stand-in, started in-process on a free port
 * and emptied before each test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ExampleTestBase {

    static final StripeStub STRIPE;

    static {
        try {
            STRIPE = new StripeStub().start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    WebTestClient web;

    @DynamicPropertySource
    static void stripeApiBase(DynamicPropertyRegistry registry) {
        registry.add("stripe.api-base", () -> "http://localhost:" + STRIPE.port());
    }

    @BeforeEach
    void emptyStripe() {
        synchronized (STRIPE) {
            STRIPE.objects.clear();
            STRIPE.madeAs.clear();
        }
    }
}
