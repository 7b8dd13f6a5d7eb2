package cn.zalmevex.zip.allround;

import javax.security.sasl.SaslException;

/**
 * Used to indicate some sort of SASL failure.
 */
public class SaslFailureException extends SaslException {

    /**
     * Constructs a new failure.
     */
    public SaslFailureException() {
    }

    /**
     * Constructs a new failure.
     *
     * @param explanation the explanation of the failure.
     */
    public SaslFailureException(String explanation) {
        // SaslException extends IOException, so handlers that catch IOException also catch this
        // failure.
        super(explanation);
    }

    /**
     * Constructs a new failure.
     *
     * @param explanation the explanation of the failure.
     * @param cause the root cause of the failure.
     */
    public SaslFailureException(String explanation, Throwable cause) {
        super(explanation, cause);
    }

}
