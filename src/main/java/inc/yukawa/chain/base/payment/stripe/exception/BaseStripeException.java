/*
 * Checked base exception for Stripe errors that can record the Stripe request id, HTTP status and
 * error code from a StripeException, or the name of the event a failure relates to.
 */
package inc.yukawa.chain.base.payment.stripe.exception;

import com.stripe.exception.StripeException;

public class BaseStripeException extends Exception {
    private String requestId;
    private Integer statusCode;
    private String code;
    private String eventName;

    /**
     * Only this constructor copies code, status code and request id; every other constructor
     * leaves them null.
     */
    public BaseStripeException(StripeException e) {
        super(e.getMessage(), e);
        this.code = e.getCode();
        this.statusCode = e.getStatusCode();
        this.requestId = e.getRequestId();
    }

    /**
     * Keeps the event name but not the Stripe request id, status code or error code.
     */
    public BaseStripeException(String eventName, StripeException e) {
        super(e.getMessage(), e);
        this.eventName = eventName;
    }

    public BaseStripeException(String message, String eventName) {
        super(message);
        this.eventName = eventName;
    }

    public BaseStripeException(String message) {
        super(message);
    }

    public BaseStripeException() {
    }

    public String getRequestId() {
        return requestId;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getCode() {
        return code;
    }

    public String getEventName() {
        return eventName;
    }
}
