/*
 * Runs the stub server as a child process, captures standard output and checks it for the expected
 * listing, chat, message and disconnect lines.
 */
import java.io.*;

public class HLTest {

    public void testBot() throws Exception {
	Process server = new ProcessBuilder("java", "-cp", "target/classes", "stubs/HLServer.java").start();
	var out = new ByteArrayOutputStream();
	System.setOut(new PrintStream(out));
	// Waits for the server's first output byte before connecting.
	server.getInputStream().read();
	new HL("localhost") {
	    public void handleDisconnect() { System.out.println("gone"); }
	};
	server.destroy();
	server.waitFor();
	assert out.toString().matches("(?s)(?=.*pom.xml\n)(?=.*gone\n)(?=.*nick:  I am silly)(.*message from nick: Hi there!){2}.*");
    }
}
