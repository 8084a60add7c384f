/*
 * Stand-in for the exception of the JCE adapter (see JCEHandler): raised when the cipher fails.
 */
package DF;

public class JCEHandlerException extends Exception {

    public JCEHandlerException(Throwable cause) {
        super(cause);
    }
}
