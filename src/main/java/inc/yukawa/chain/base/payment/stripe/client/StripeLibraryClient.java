/*
 * Implements the Stripe operations with the Stripe Java library's static resource calls for
 * customers, payment and setup intents, card payment methods, connected accounts, transfers and
 * refunds. Intent requests go through the request mapper into a params builder and gain metadata
 * extracted from the request object. They are then sent to Stripe, and the result comes back
 * through the response mapper as the caller's response type. Transfers and refunds are built and
 * read directly here. Every library call runs inside handleStripeException, so checked library
 * failures reach callers only as BaseStripeException.
 */
package inc.yukawa.chain.base.payment.stripe.client;

import com.stripe.exception.StripeException;
import com.stripe.model.Account;
import com.stripe.model.AccountCollection;
import com.stripe.model.Customer;
import com.stripe.model.CustomerSearchResult;
import com.stripe.model.PaymentIntent;
import com.stripe.model.PaymentMethod;
import com.stripe.model.Refund;
import com.stripe.model.SetupIntent;
import com.stripe.model.Transfer;
import com.stripe.net.RequestOptions;
import com.stripe.param.CustomerCreateParams;
import com.stripe.param.CustomerListPaymentMethodsParams;
import com.stripe.param.CustomerSearchParams;
import com.stripe.param.PaymentIntentCreateParams;
import com.stripe.param.RefundCreateParams;
import com.stripe.param.SetupIntentCreateParams;
import com.stripe.param.TransferCreateParams;

import inc.yukawa.chain.base.payment.stripe.domain.CardPaymentMethod;
import inc.yukawa.chain.base.payment.stripe.domain.CreateTransferRequest;
import inc.yukawa.chain.base.payment.stripe.domain.CreateTransferResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.PaymentMethods;
import inc.yukawa.chain.base.payment.stripe.domain.RefundRequest;
import inc.yukawa.chain.base.payment.stripe.domain.RefundResponse;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentRequest;
import inc.yukawa.chain.base.payment.stripe.domain.SetupIntentResponse;
import inc.yukawa.chain.base.payment.stripe.domain.StripeAccount;
import inc.yukawa.chain.base.payment.stripe.domain.StripeCustomer;
import inc.yukawa.chain.base.payment.stripe.exception.BaseStripeException;
import inc.yukawa.chain.base.payment.stripe.exception.MultipleCustomersFoundException;
import inc.yukawa.chain.base.payment.stripe.exception.StripeCustomerNotFoundException;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StripeLibraryClient<PR extends PaymentIntentRequest, PRE extends PaymentIntentResponse, SR extends SetupIntentRequest, SRE extends SetupIntentResponse, SC extends StripeCustomer>
    implements StripeClient<PR, PRE, SR, SRE, SC> {

    /**
     * The two mappers hold all the type-specific conversion; this class never instantiates PRE,
     * SRE or SC itself.
     */
    private final StripeLibraryResponseMapper<PRE, SRE, SC> responseMapper;
    private final StripeLibraryRequestMapper<PR, SR> requestMapper;

    public StripeLibraryClient(final StripeLibraryResponseMapper<PRE, SRE, SC> responseMapper,
                               final StripeLibraryRequestMapper<PR, SR> requestMapper) {
        this.responseMapper = responseMapper;
        this.requestMapper = requestMapper;
    }

    @Override
    public PRE createPaymentIntent(final PR paymentIntentRequest) throws BaseStripeException {
        // The mapper returns an unbuilt builder so metadata can still be added before build.
        final PaymentIntentCreateParams.Builder paramsBuilder = requestMapper.mapPaymentIntentRequest(paymentIntentRequest);

        // Metadata is added after the mapper ran, so any key the mapper already set with
        // putMetadata is replaced by the extracted value.
        final Map<String, String> metadata = Utils.extractMetaDataFromObject(paymentIntentRequest);
        for (final Map.Entry<String, String> entry : metadata.entrySet()) {
            paramsBuilder.putMetadata(entry.getKey(), entry.getValue());
        }

        final PaymentIntentCreateParams params = paramsBuilder.build();

        final PaymentIntent response = handleStripeException(() -> PaymentIntent.create(params));
        return responseMapper.mapPaymentIntentResponse(response);
    }

    @Override
    public SRE createSetupIntent(final SR setupIntentRequest) throws BaseStripeException {
        final SetupIntentCreateParams.Builder paramsBuilder = requestMapper.mapSetupIntentRequest(setupIntentRequest);

        final Map<String, String> metadata = Utils.extractMetaDataFromObject(setupIntentRequest);
        for (final Map.Entry<String, String> entry : metadata.entrySet()) {
            paramsBuilder.putMetadata(entry.getKey(), entry.getValue());
        }

        // Same flow as payment intents, except the built params are passed as a plain map to the
        // map-based create overload.
        final SetupIntent response = handleStripeException( () -> SetupIntent.create(paramsBuilder.build().toMap()));
        return responseMapper.mapSetupIntentResponse(response);
    }

    @Override
    public PaymentMethods getPaymentMethods(final String stripeUserId) throws BaseStripeException {
        // The customer must be retrieved first because listing payment methods is an instance call
        // on it; an unknown id fails here with BaseStripeException.
        final Customer customer = handleStripeException(() -> Customer.retrieve(stripeUserId));
        final CustomerListPaymentMethodsParams params = CustomerListPaymentMethodsParams.builder()
            .setType(CustomerListPaymentMethodsParams.Type.CARD)
            .build();
        // Only card-type methods are requested, and getData holds only the page Stripe returned.
        final List<PaymentMethod> paymentMethodCollection = handleStripeException(() -> customer.listPaymentMethods(params).getData());

        final List<CardPaymentMethod> cardPaymentMethods = paymentMethodCollection.stream()
            .map(StripeLibraryClient::toCardPaymentMethod)
            .collect(Collectors.toList());

        final PaymentMethods result = new PaymentMethods();
        result.setCardPaymentMethods(cardPaymentMethods);

        return result;
    }

    private static CardPaymentMethod toCardPaymentMethod(final PaymentMethod paymentMethod) {
        // The listing was restricted to cards, so each method is expected to carry card details.
        // Expiry values come from Long.toString, so March becomes "3", not "03".
        final PaymentMethod.Card card = paymentMethod.getCard();
        return  CardPaymentMethod.builder()
            .paymentMethodId(paymentMethod.getId())
            .expiryMonth(card.getExpMonth().toString())
            .expiryYear(card.getExpYear().toString())
            .brand(card.getBrand())
            .lastDigits(card.getLast4())
            .build();
    }

    @Override
    public void deletePaymentMethod(final String paymentMethodId) throws BaseStripeException {
        // Detaching unlinks the method from its customer; it takes a retrieve call and then a
        // detach call, both under the same handler.
        handleStripeException(() -> PaymentMethod.retrieve(paymentMethodId).detach());
    }

    @Override
    public SC createCustomer(final String userName) throws BaseStripeException {
        // The user name goes into both the customer name and the userId metadata; the name is what
        // getCustomerByName later searches on.
        final CustomerCreateParams params = CustomerCreateParams.builder()
            .putMetadata("userId", userName)
            .setName(userName)
            .build();

        final Customer customer = handleStripeException(() -> Customer.create(params.toMap()));
        return responseMapper.mapStripeCustomer(customer);
    }

    @Override
    public SC getCustomerById(final String stripeUserId) throws BaseStripeException {
        final Customer customer = handleStripeException(() -> Customer.retrieve(stripeUserId));
        return responseMapper.mapStripeCustomer(customer);
    }

    @Override
    public SC getCustomerByName(final String userName) throws BaseStripeException {

        // The name is escaped and put in single quotes, so O'Brien produces the query
        // name:'O\'Brien'.
        final CustomerSearchParams searchParams = CustomerSearchParams.builder()
            .setQuery(String.format("name:'%s'", escapeSearchValue(userName)))
            .build();
        final CustomerSearchResult result = handleStripeException(() -> Customer.search(searchParams.toMap()));

        final List<Customer> customers = result.getData();

        // Exactly one hit maps to a customer; zero hits raise StripeCustomerNotFoundException and
        // two or more raise MultipleCustomersFoundException, so duplicate names are never silently
        // resolved.
        if (customers.size() == 1) {
            return responseMapper.mapStripeCustomer(customers.get(0));
        } else if (customers.size() == 0) {
            throw new StripeCustomerNotFoundException(userName);
        } else {
            throw new MultipleCustomersFoundException(userName);
        }
    }

    // Escapes backslashes and single quotes so the value cannot break out of a quoted search term
    private static String escapeSearchValue(final String value) {
        // A null name stays null, and String.format then writes it as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslash added before each quote is not doubled
        // again; a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public List<StripeAccount> getConnectedAccounts() throws BaseStripeException {
        final Map<String, Object> accountParams = new HashMap<>();

        // Requests one page of at most 100 accounts and fetches no later pages, so up to 100
        // connected accounts are returned.
        accountParams.put("limit", 100);

        final AccountCollection accountCollection = handleStripeException(() -> Account.list(accountParams));

        // Each library Account is wrapped through the StripeAccount constructor.
        return accountCollection.getData().stream().map(StripeAccount::new).collect(Collectors.toList());
    }

    @Override
    public CreateTransferResponse createTransfer(final CreateTransferRequest request) throws BaseStripeException {
        final TransferCreateParams.Builder builder = TransferCreateParams.builder();
        // The currency is fixed to EUR, and the amount goes through longValue as Stripe's
        // smallest-unit count, e.g. 1999 for 19.99 EUR.
        builder
            .setAmount(request.getAmount().longValue())
            .setCurrency("EUR")
            .setDescription(request.getDescription())
            .setTransferGroup(request.getTransferGroup())
            .setSourceTransaction(request.getSourceTransaction())
            .setDestination(request.getDestinationAccountId());

        final Transfer res = handleStripeException(() -> Transfer.create(builder.build()));

        final CreateTransferResponse response = new CreateTransferResponse();
        response.setDestinationAccountId(res.getDestination());
        // The response echoes the amount Stripe recorded, converted from Long to BigInteger
        // without scaling.
        response.setAmount(BigInteger.valueOf(res.getAmount()));

        return response;
    }

    @Override
    public RefundResponse createRefund(final RefundRequest request) throws BaseStripeException {
        final RefundCreateParams.Builder builder = RefundCreateParams.builder();

        // The refund is tied to a charge id and carries the request's metadata map as given.
        builder.setAmount(request.getAmount().longValue())
            .setCharge(request.getCharge())
            .setMetadata(request.getMetaData());

        final Refund res = handleStripeException(() -> Refund.create(builder.build()));

        final RefundResponse response = new RefundResponse();
        response.setCharge(res.getCharge());
        response.setAmount(BigInteger.valueOf(res.getAmount()));

        return response;
    }

    @Override
    public CreateTransferResponse createRefundTransfer(final CreateTransferRequest request, final String stripeAccountId) throws BaseStripeException {
        final TransferCreateParams.Builder builder = TransferCreateParams.builder();

        // Unlike createTransfer, no transfer group or source transaction is set.
        builder.setAmount(request.getAmount().longValue())
            .setCurrency("EUR")
            .setDescription(request.getDescription())
            .setDestination(request.getDestinationAccountId());

        // Setting the Stripe account makes the library send the call as that connected account, so
        // the transfer is made from its balance rather than the platform's.
        final RequestOptions requestOptions = RequestOptions.builder()
            .setStripeAccount(stripeAccountId)
            .build();

        final Transfer res = handleStripeException(() -> Transfer.create(builder.build(), requestOptions));

        final CreateTransferResponse response = new CreateTransferResponse();
        response.setDestinationAccountId(res.getDestination());
        response.setAmount(BigInteger.valueOf(res.getAmount()));

        return response;
    }

    /**
     * Single point that turns the library's checked StripeException into BaseStripeException,
     * passing the original to the constructor; other exceptions pass through unchanged.
     */
    private <T> T handleStripeException(final StripeSupplier<T> function) throws BaseStripeException {
        try {
            return function.get();
        } catch (final StripeException e) {
            throw new BaseStripeException(e);
        }
    }

}
