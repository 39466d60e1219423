/*
 * Checked exception carrying the error text from a server reply.
 */
package elvivio.hotline;

public class HLException extends Exception {

    public HLException(String msg) { super(msg); }
}
