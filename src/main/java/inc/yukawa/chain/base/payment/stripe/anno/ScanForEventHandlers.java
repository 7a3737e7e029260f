/*
 * Meta-annotation that, when placed on a configuration type, adds Spring component scanning with
 * an extra include filter, so classes marked with StripeListener are registered as beans even
 * without a stereotype annotation such as Component.
 */
package inc.yukawa.chain.base.payment.stripe.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * Enables component scanning for classes annotated with {@link StripeListener}.
 *
 * @see StripeListener
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@ComponentScan(includeFilters = {@ComponentScan.Filter(type = FilterType.ANNOTATION, classes = {StripeListener.class})})
public @interface ScanForEventHandlers {
    String[] basePackages() default {};
}
