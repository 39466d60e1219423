package elvivio.hotline;

// the server's error text
public class HLException extends Exception {

    public HLException(String msg) { super(msg); }
}
