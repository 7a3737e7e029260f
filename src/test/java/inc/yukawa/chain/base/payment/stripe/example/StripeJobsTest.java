package inc.yukawa.chain.base.payment.stripe.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.stripe.exception.StripeException;
import com.stripe.model.Account;
import com.stripe.model.SetupIntent;

import inc.yukawa.chain.base.payment.stripe.client.ReactiveStripeClient;
import inc.yukawa.chain.base.payment.stripe.domain.CreateTransferRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.RefundRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;
import inc.yukawa.chain.base.payment.stripe.exception.BaseStripeException;
import inc.yukawa.chain.base.payment.stripe.exception.MultipleCustomersFoundException;
import inc.yukawa.chain.base.payment.stripe.exception.StripeCustomerNotFoundException;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import reactor.test.StepVerifier;

class StripeJobsTest extends ExampleTestBase {

    @Autowired
    ExampleStripeService stripeService;

    @Autowired
    ReactiveStripeClient<ExamplePaymentIntentRequest, PaymentIntentResponse, SetupIntentRequest, SetupIntentResponse, StripeCustomer> stripeClient;

    @Value("${example.user-name}")
    String userName;

    @Test
    void setupIntentIsMadeForTheUsersCustomerThatLaterCallsReuse() {
        SetupIntentResponse first = createSetupIntent();
        SetupIntentResponse second = createSetupIntent();

        assertThat(first.getSetupIntentId()).startsWith("seti_");
        assertThat(first.getClientSecret()).startsWith(first.getSetupIntentId() + "_secret_");
        assertThat(second.getStripeUserId()).isEqualTo(first.getStripeUserId());
        assertThat(STRIPE.filter("customer")).singleElement()
            .satisfies(customer -> assertThat(customer).containsEntry("id", first.getStripeUserId()).containsEntry("name", userName));
    }

    @Test
    void paymentIntentCarriesAmountCustomerAndMetaData() {
        PaymentIntentResponse response = web.post().uri("/payment-intent")
            .bodyValue(Map.of("amount", 1999, "currency", "eur", "description", "Order 42", "orderId", 42))
            .exchange().expectStatus().isOk()
            .expectBody(PaymentIntentResponse.class).returnResult().getResponseBody();

        assertThat(response.getAmount()).isEqualByComparingTo("19.99");
        assertThat(response.getStripeStatus()).isEqualTo("requires_payment_method");
        assertThat(response.getClientSecret()).startsWith(response.getPaymentIntentId() + "_secret_");
        assertThat(response.getStripeUserId()).isEqualTo(STRIPE.filter("customer").get(0).get("id"));
        assertThat(STRIPE.objects.get(response.getPaymentIntentId()))
            .containsEntry("amount", 1999L)
            .containsEntry("customer", response.getStripeUserId())
            .containsEntry("metadata", Map.of("orderId", "42"));

        PaymentIntentResponse withoutOrder = web.post().uri("/payment-intent")
            .bodyValue(Map.of("amount", 500, "currency", "eur", "description", "Tip"))
            .exchange().expectStatus().isOk()
            .expectBody(PaymentIntentResponse.class).returnResult().getResponseBody();
        assertThat((Map<?, ?>) STRIPE.objects.get(withoutOrder.getPaymentIntentId()).get("metadata")).isNullOrEmpty();
    }

    @Test
    void paymentMethodsAreTheUsersCardsAndNoneBeforeTheUserHasACustomer() throws StripeException {
        web.get().uri("/payment-methods").exchange().expectStatus().isOk().expectBody().isEmpty();

        String paymentMethodId = confirmCard("5555555555554444");

        web.get().uri("/payment-methods").exchange().expectStatus().isOk().expectBody()
            .jsonPath("$.cardPaymentMethods.length()").isEqualTo(1)
            .jsonPath("$.cardPaymentMethods[0].paymentMethodId").isEqualTo(paymentMethodId)
            .jsonPath("$.cardPaymentMethods[0].brand").isEqualTo("mastercard")
            .jsonPath("$.cardPaymentMethods[0].lastDigits").isEqualTo("4444")
            .jsonPath("$.cardPaymentMethods[0].expiryMonth").isEqualTo("3")
            .jsonPath("$.cardPaymentMethods[0].expiryYear").isEqualTo("2031");
    }

    @Test
    void removedPaymentMethodIsGoneFromTheList() throws StripeException {
        String paymentMethodId = confirmCard("4242424242424242");

        web.delete().uri("/payment-methods/{id}", paymentMethodId).exchange().expectStatus().isOk();

        web.get().uri("/payment-methods").exchange().expectStatus().isOk().expectBody()
            .jsonPath("$.cardPaymentMethods").isEmpty();
    }

    @Test
    void connectedAccountsAreListed() throws StripeException {
        Account shop = Account.create(Map.of("email", "shop@example.com"));
        Account studio = Account.create(Map.of("email", "studio@example.com"));

        web.get().uri("/connected-accounts").exchange().expectStatus().isOk().expectBody()
            .jsonPath("$[*].id").isEqualTo(List.of(shop.getId(), studio.getId()))
            .jsonPath("$[*].email").isEqualTo(List.of("shop@example.com", "studio@example.com"));
    }

    @Test
    void customerIsFoundByNameOnlyWhenExactlyOneHasIt() {
        StepVerifier.create(stripeClient.getCustomerByName("nobody"))
            .expectError(StripeCustomerNotFoundException.class).verify();

        stripeClient.createCustomer("twin").block();
        stripeClient.createCustomer("twin").block();
        StepVerifier.create(stripeClient.getCustomerByName("twin"))
            .expectError(MultipleCustomersFoundException.class).verify();

        StripeCustomer quoted = stripeClient.createCustomer("O'Neil \\ Sons").block();
        StepVerifier.create(stripeClient.getCustomerByName("O'Neil \\ Sons"))
            .expectNext(quoted).verifyComplete();
    }

    @Test
    void customerIsFoundByIdAndAnUnknownIdIsStripesError() {
        StripeCustomer customer = stripeClient.createCustomer("jack").block();
        StepVerifier.create(stripeService.getCustomerById(customer.getId()))
            .expectNext(customer).verifyComplete();

        StepVerifier.create(stripeService.getCustomerById("cus_unknown"))
            .expectErrorSatisfies(e -> {
                BaseStripeException stripeError = (BaseStripeException) e;
                assertThat(stripeError.getStatusCode()).isEqualTo(404);
                assertThat(stripeError.getCode()).isEqualTo("resource_missing");
                assertThat(stripeError.getRequestId()).startsWith("req_");
            }).verify();
    }

    @Test
    void transferGoesToAConnectedAccountOnly() throws StripeException {
        Account shop = Account.create(Map.of("email", "shop@example.com"));

        StepVerifier.create(stripeService.createTransfer(transfer(shop.getId(), 1500)))
            .assertNext(response -> {
                assertThat(response.getAmount()).isEqualTo(1500);
                assertThat(response.getDestinationAccountId()).isEqualTo(shop.getId());
            }).verifyComplete();
        StepVerifier.create(stripeService.createTransfer(transfer("acct_unknown", 1500)))
            .expectError(BaseStripeException.class).verify();
    }

    @Test
    void refundOfAChargeCarriesItsMetaData() {
        RefundRequest request = new RefundRequest();
        request.setCharge("ch_42");
        request.setAmount(BigInteger.valueOf(500));
        request.setMetaData(Map.of("orderId", "42"));

        StepVerifier.create(stripeService.createRefund(request))
            .assertNext(response -> {
                assertThat(response.getCharge()).isEqualTo("ch_42");
                assertThat(response.getAmount()).isEqualTo(500);
            }).verifyComplete();
        assertThat(STRIPE.filter("refund")).singleElement()
            .satisfies(refund -> assertThat(refund).containsEntry("metadata", Map.of("orderId", "42")));
    }

    @Test
    void refundTransferIsMadeAsTheGivenAccount() throws StripeException {
        Account shop = Account.create(Map.of("email", "shop@example.com"));
        Account customerAccount = Account.create(Map.of("email", "customer@example.com"));

        StepVerifier.create(stripeService.createRefundTransfer(transfer(customerAccount.getId(), 700), shop.getId()))
            .assertNext(response -> assertThat(response.getDestinationAccountId()).isEqualTo(customerAccount.getId()))
            .verifyComplete();
        assertThat(STRIPE.filter("transfer")).singleElement()
            .satisfies(transfer -> assertThat(STRIPE.madeAs.get(transfer.get("id"))).isEqualTo(shop.getId()));
    }

    private SetupIntentResponse createSetupIntent() {
        return web.post().uri("/setup-intent").bodyValue(Map.of())
            .exchange().expectStatus().isOk()
            .expectBody(SetupIntentResponse.class).returnResult().getResponseBody();
    }

    /** Confirms a setup intent of the user with a card on the stand-in, as Stripe's card form would. */
    private String confirmCard(String number) throws StripeException {
        SetupIntent setupIntent = new SetupIntent();
        setupIntent.setId(createSetupIntent().getSetupIntentId());
        Map<String, Object> card = Map.of("number", number, "exp_month", 3, "exp_year", 2031);
        return setupIntent.confirm(Map.of("payment_method_data", Map.of("type", "card", "card", card))).getPaymentMethod();
    }

    private static CreateTransferRequest transfer(String destinationAccountId, long amount) {
        CreateTransferRequest request = new CreateTransferRequest();
        request.setAmount(BigInteger.valueOf(amount));
        request.setDestinationAccountId(destinationAccountId);
        request.setDescription("Payout");
        return request;
    }
}
