package inc.yukawa.chain.base.payment.stripe.domain;

import com.stripe.model.Account;

import lombok.Data;

/**
 * A connected Stripe account, with the id and email copied from the library's Account.
 */
@Data
public class StripeAccount {

    private String id;
    private String email;

    public StripeAccount(final Account account) {
        this.id = account.getId();
        this.email = account.getEmail();
    }
}
