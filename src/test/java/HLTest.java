import java.io.*;

public class HLTest {

    public void testBot() throws Exception {
	Process server = new ProcessBuilder("java", "-cp", "target/classes", "stubs/HLServer.java").start();
	var out = new ByteArrayOutputStream();
	System.setOut(new PrintStream(out));
	server.getInputStream().read();
	new HL("localhost");
	server.destroy();
	assert out.toString().matches("(?s)(?=.*pom.xml\n)(?=.*nick:  I am silly)(.*message from nick: Hi there!){2}.*");
    }
}
