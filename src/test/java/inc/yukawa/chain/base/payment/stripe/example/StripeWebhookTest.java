package inc.yukawa.chain.base.payment.stripe.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.stripe.net.Webhook;

import inc.yukawa.chain.base.payment.stripe.exception.NoSuchStripeEventException;
import inc.yukawa.chain.base.payment.stripe.exception.OrderIdNotFoundException;
import inc.yukawa.chain.base.payment.stripe.exception.StripeCustomerIdNotFoundException;
import inc.yukawa.chain.base.payment.stripe.service.StripeHookService;

import java.security.GeneralSecurityException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

import reactor.test.StepVerifier;

@ExtendWith(OutputCaptureExtension.class)
class StripeWebhookTest extends ExampleTestBase {

    @Autowired
    StripeHookService stripeHookService;

    @Value("${stripe.webhook-secret}")
    String webhookSecret;

    @Test
    void signedSucceededPaymentReachesTheHandler(CapturedOutput output) throws GeneralSecurityException {
        String payload = event("payment_intent.succeeded", "\"customer\":\"cus_7\",\"metadata\":{\"orderId\":\"42\"}");

        postWebhook(payload, sign(payload)).expectStatus().isOk();

        assertThat(output).contains("Order 42 paid by Stripe customer cus_7");
    }

    @Test
    void wronglySignedEventIsRefusedAndReachesNoHandler(CapturedOutput output) throws GeneralSecurityException {
        String payload = event("payment_intent.succeeded", "\"customer\":\"cus_7\",\"metadata\":{\"orderId\":\"43\"}");

        postWebhook(payload, sign(payload.replace("43", "44"))).expectStatus().isBadRequest();

        assertThat(output).doesNotContain("Order 43");
    }

    @Test
    void eventsReachOnlyTheHandlersOfTheirClass() throws GeneralSecurityException {
        String payload = event("setup_intent.succeeded", "\"customer\":\"cus_7\",\"metadata\":{}");

        StepVerifier.create(stripeHookService.handle(payload, sign(payload))).verifyComplete();
    }

    @Test
    void eventsThatCannotBeHandledEndInTheirErrors() throws GeneralSecurityException {
        String unmapped = event("customer.deleted", "\"customer\":\"cus_7\",\"metadata\":{}");
        String withoutOrderId = event("payment_intent.succeeded", "\"customer\":\"cus_7\",\"metadata\":{}");
        String withoutCustomer = event("payment_intent.succeeded", "\"metadata\":{\"orderId\":\"42\"}");

        StepVerifier.create(stripeHookService.handle(unmapped, sign(unmapped)))
            .expectError(NoSuchStripeEventException.class).verify();
        StepVerifier.create(stripeHookService.handle(withoutOrderId, sign(withoutOrderId)))
            .expectError(OrderIdNotFoundException.class).verify();
        StepVerifier.create(stripeHookService.handle(withoutCustomer, sign(withoutCustomer)))
            .expectError(StripeCustomerIdNotFoundException.class).verify();
    }

    private WebTestClient.ResponseSpec postWebhook(String payload, String signature) {
        return web.post().uri("/stripe-webhook").contentType(MediaType.APPLICATION_JSON)
            .header("Stripe-Signature", signature).bodyValue(payload).exchange();
    }

    private static String event(String type, String objectFields) {
        return "{\"id\":\"evt_1\",\"object\":\"event\",\"type\":\"" + type + "\",\"data\":{\"object\":{\"id\":\"obj_1\"," + objectFields + "}}}";
    }

    /** A Stripe-Signature header: t=<unix time>,v1=<HMAC-SHA256 of "<t>.<payload>" with the webhook secret>. */
    private String sign(String payload) throws GeneralSecurityException {
        long timestamp = System.currentTimeMillis() / 1000;
        return "t=" + timestamp + ",v1=" + Webhook.Util.computeHmacSha256(webhookSecret, timestamp + "." + payload);
    }
}
