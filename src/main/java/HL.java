/*
 * A bot that connects to the server named by its first argument on port 5500 and logs in. It then
 * registers itself for events and runs three demos: it prints the root file names, sends a private
 * greeting to each user and posts one chat line. It stays connected for twenty seconds and then
 * closes. Incoming chat is printed, and private messages are printed and echoed back.
 */
import java.io.IOException;

import elvivio.hotline.HLClientConnection;
import elvivio.hotline.HLEventAdapter;
import elvivio.hotline.HLException;
import elvivio.hotline.HLProtocol;

public class HL extends HLEventAdapter {

    HLClientConnection hlc;
    
    HL(String server) {
	try {
	    hlc = new HLClientConnection(server, 5500, "bot", "YOUR_PASSWORD", "nick", (short)0);
	    hlc.connect();
	    hlc.login();
	    
	    // The handler is added only after login succeeds, so any events during the demos and the
	    // wait below reach handleChat and handleMessage.
	    hlc.addHLEventHandler(this);
	    demo1();
	    demo2();
	    demo3();

	    // Waits 20*1000 ms, which is twenty seconds, so that events can arrive before the
	    // connection closes.
	    Thread.sleep(20*1000);

	    hlc.close();
	} catch(Exception e) {
	    System.out.println(e);
	} finally {
	    // The finally block closes the connection on the error path too, so on success close runs
	    // twice.
	    try {
		hlc.close();
	    } catch(IOException f) {}
	}
    }

    public static void main(String[] args) {
	new HL(args[0]);
    }

    /*
     * some demo functions to show off the hotline api
     */
    void demo1() throws IOException, HLException {
	HLProtocol.hx_filelist_hdr[] files = hlc.getFileList(":");
	for(int i=0; i<files.length; i++)
	    System.out.println(new String(files[i].fname));
    }

    /* demonstrates the use of the userlist */
    void demo2() throws IOException, HLException {
	HLProtocol.hx_userlist_hdr[] users = hlc.getUserList();
	// Each user is addressed by its sock value, and each one gets its own private message.
	for(int i=0; i<users.length; i++)
	    hlc.sendMessage(users[i].sock, "Hi there!");
    }

    void demo3() throws IOException {
	hlc.sendChat("I am silly");
    }
    
    public void handleChat(String msg) {
	System.out.println(new StringBuffer("chat received: ").append(msg).toString());
    }
    
    public void handleMessage(int sock, String nick, String msg) {
	System.out.println(new StringBuffer("message from ").
			   append(nick).
			   append(": ").
			   append(msg).toString());
	// Echoes the text back to the same sender, and the empty catch means a failed reply is
	// silently dropped.
	try {
	    hlc.sendMessage(sock, msg);
	} catch (IOException e) { }
    }
}
