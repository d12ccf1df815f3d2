package unnamed;

/**
 * Exception class for signalling InApp payment API errors.
 */
public final class PaymentException extends Exception {

    /**
     * Constructs the exception with the given message; the code is not kept.
     */
    public PaymentException(String m, int code) {
        // The error code is dropped and only the message is kept.
        super(m);
    }
}
