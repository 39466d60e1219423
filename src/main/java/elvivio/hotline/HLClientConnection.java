/*
 * Keeps one TCP session to a Hotline server. connect sends the handshake and starts a reader
 * thread that decodes each transaction, passes chat and private messages to every handler, and
 * completes the pending future when a reply's id matches the latest request. Requests run one at a
 * time, each blocking until that reply arrives.
 */
package elvivio.hotline;

import static elvivio.hotline.HLProtocol.*;
import java.io.*;
import java.net.*;
import java.util.concurrent.*;

/*
 * a connection to a hotline server
 */
public class HLClientConnection {

    SocketAddress address;
    Object[] login;
    Socket socket = new Socket();
    OutputStream out;
    /**
     * Latest request id; volatile since the reader thread compares it with reply ids.
     */
    volatile int task;
    CompletableFuture<Transaction> reply = new CompletableFuture<>();
    CopyOnWriteArrayList<HLEventHandler> handlers = new CopyOnWriteArrayList<>();

    public HLClientConnection(String server, int port, String login, String password, String nick, short icon) {
	address = new InetSocketAddress(server, port);
	// Alternating field ids and values for pack; login and password are inverted, and the icon
	// becomes two bytes.
	this.login = new Object[] {105, invert(login), 106, invert(password), 102, nick, 104, pack((int)icon)};
    }

    public void connect() throws IOException {
	socket.connect(address);
	out = socket.getOutputStream();
	var in = new DataInputStream(socket.getInputStream());
	out.write("TRTPHOTL\0\1\0\2".getBytes());
	in.skipNBytes(8);
	new Thread(() -> {
	    try {
		for(;;) {
		    Transaction t = read(in);
		    for(HLEventHandler h : handlers)
			switch(t.type()) {
			case 106 -> h.handleChat(t.text(101));
			case 104 -> h.handleMessage(number(t.field(103)), t.text(102), t.text(101));
			}
		    if(t.type() == 0x10000 && t.id() == task)
			reply.complete(t);
		}
	    } catch(IOException e) {
		// Also reached after close, because shutting the socket makes the blocked read throw.
		handlers.forEach(HLEventHandler::handleDisconnect);
	    }
	}).start();
    }

    // sends go as task 0
    synchronized Transaction request(int type, Object... fields) throws IOException, HLException {
	// Replaced before writing so this request's reply completes the new future; synchronized keeps
	// one request pending at a time.
	reply = new CompletableFuture<>();
	write(out, type, ++task, 0, fields);
	Transaction t = reply.join();
	if(t.error() != 0)
	    throw new HLException(t.text(100));
	return t;
    }

    static byte[] invert(String s) {
	byte[] b = s.getBytes();
	// Flips every bit, so 0x41 becomes 0xBE.
	for(int i=0; i<b.length; i++)
	    b[i] ^= 0xFF;
	return b;
    }

    public void login() throws IOException, HLException { request(107, login); }

    public hx_filelist_hdr[] getFileList(String path) throws IOException, HLException {
	var p = new ByteArrayOutputStream();
	String[] folders = path.split(":");
	p.writeBytes(pack(folders.length));
	for(String f : folders) {
	    byte[] name = f.getBytes();
	    // For example, "a:bc" becomes count 00 02, then 00 00 01 a and 00 00 02 b c.
	    p.write(new byte[] {0, 0, (byte)name.length});
	    p.write(name);
	}
	return request(200, 202, p.toByteArray()).fields().stream().map(hx_filelist_hdr::new).toArray(hx_filelist_hdr[]::new);
    }

    public hx_userlist_hdr[] getUserList() throws IOException, HLException { return request(300).fields().stream().map(hx_userlist_hdr::new).toArray(hx_userlist_hdr[]::new); }

    public void sendMessage(int sock, String text) throws IOException { write(out, 108, 0, 0, 103, pack(sock), 101, text); }

    public void sendChat(String text) throws IOException { write(out, 105, 0, 0, 101, text); }

    public void addHLEventHandler(HLEventHandler h) { handlers.add(h); }

    public void close() throws IOException { socket.close(); }
}
