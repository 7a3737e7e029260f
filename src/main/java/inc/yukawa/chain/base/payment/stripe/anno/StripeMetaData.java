/*
 * Runtime-retained field annotation holding one required key string, readable by reflection while
 * the program runs.
 */
package inc.yukawa.chain.base.payment.stripe.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StripeMetaData {
    String key();
}
