/*
 * A stand-in Hotline server. Start: java -cp target/classes stubs/HLServer.java [folder]
 */
import static elvivio.hotline.HLProtocol.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class HLServer extends Thread {

    static Map<Integer, HLServer> users = new ConcurrentHashMap<>();
    static File root;
    Socket socket;
    int sock;
    String nick;
    OutputStream out;

    public static void main(String[] args) throws IOException {
	root = new File(args.length > 0 ? args[0] : ".");
	var listener = new ServerSocket(5500);
	System.out.println("listening");
	for(int sock = 1; ; sock++) {
	    var user = new HLServer();
	    user.socket = listener.accept();
	    user.sock = sock;
	    user.start();
	}
    }

    public void run() {
	try {
	    var in = new DataInputStream(socket.getInputStream());
	    out = socket.getOutputStream();
	    in.skipNBytes(12);
	    out.write("TRTP\0\0\0\0".getBytes());
	    for(;;) {
		Transaction t = read(in);
		var reply = new ArrayList<Object>();
		switch(t.type()) {
		// Any login is accepted unchecked, unlike a real Hotline server, which verifies the
		// account's password.
		case 107 -> {
		    nick = t.text(102);
		    users.put(sock, this);
		}
		case 105 -> {
		    for(HLServer u : users.values())
			write(u.out, 106, 0, 0, 101, "\r" + nick + ":  " + t.text(101));
		}
		case 108 -> write(users.get(number(t.field(103))).out, 104, 0, 0, 103, pack(sock), 102, nick, 101, t.field(101));
		case 300 -> {
		    for(HLServer u : users.values())
			reply.addAll(List.of(300, pack(u.sock, 0, 0, u.nick)));
		}
		case 200 -> {
		    // Any path with one or more folders gets an error; a real server lists that folder.
		    if(number(t.field(202)) > 0) {
			write(out, 0x10000, t.id(), 1, 100, "no such folder");
			continue;
		    }
		    // type, creator, size, reserved, name script, name
		    for(File f : root.listFiles())
			reply.addAll(List.of(200, pack(0, 0, 0, 0, (int)(f.length() >> 16), (int)f.length(), 0, 0, 0, f.getName())));
		}
		}
		write(out, 0x10000, t.id(), 0, reply.toArray());
	    }
	} catch(IOException e) {
	} finally {
	    users.remove(sock);
	}
    }
}
