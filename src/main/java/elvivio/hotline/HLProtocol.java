/*
 * Encodes and decodes Hotline transactions: a 20-byte header of five big-endian ints, a 2-byte
 * field count, then fields as id and value pairs, each packed as a 2-byte number or
 * length-prefixed bytes.
 */
package elvivio.hotline;

import java.io.*;
import java.nio.*;
import java.util.*;

/*
 * hotline wire format, shared with the stand-in server
 */
public class HLProtocol {

    public static class hx_filelist_hdr {
	public byte[] fname;
	hx_filelist_hdr(byte[] field) { fname = Arrays.copyOfRange(field, 20, field.length); }
    }

    public static class hx_userlist_hdr {
	public int sock;
	hx_userlist_hdr(byte[] field) { sock = number(field); }
    }

    public record Transaction(int type, int id, int error, List<Integer> ids, List<byte[]> fields) {

	/**
	 * An id that is not present gives index -1, so get throws IndexOutOfBoundsException.
	 */
	public byte[] field(int field) { return fields.get(ids.indexOf(field)); }

	public String text(int field) { return new String(field(field)); }
    }

    /**
     * Reads the first two bytes as an unsigned big-endian value, so 01 02 gives 258.
     */
    public static int number(byte[] b) { return ByteBuffer.wrap(b).getChar(); }

    // numbers take 2 bytes; text and data follow their length
    public static byte[] pack(Object... parts) {
	var b = new ByteArrayOutputStream();
	for(Object p : parts) {
	    if(p instanceof String text)
		p = text.getBytes();
	    // Numbers keep only their low 16 bits; pack(3, "ab") gives 00 03 00 02 a b.
	    int n = p instanceof byte[] data ? data.length : (Integer)p;
	    b.write(n >> 8);
	    b.write(n);
	    if(p instanceof byte[] data)
		b.writeBytes(data);
	}
	return b.toByteArray();
    }

    // fields: id, data, ...
    public static synchronized void write(OutputStream out, int type, int id, int error, Object... fields) throws IOException {
	byte[] data = pack(fields);
	// The 2 covers the field-count short: 101, "hi" packs to 6 bytes, giving size 8 and 28 bytes
	// sent.
	int size = data.length + 2;
	out.write(ByteBuffer.allocate(20 + size).putInt(type).putInt(id).putInt(error).putInt(size).putInt(size).putShort((short)(fields.length / 2)).put(data).array());
    }

    public static Transaction read(DataInputStream in) throws IOException {
	var t = new Transaction(in.readInt(), in.readInt(), in.readInt(), new ArrayList<>(), new ArrayList<>());
	in.readLong(); // the two sizes
	for(int n = in.readUnsignedShort(); n > 0; n--) {
	    t.ids.add(in.readUnsignedShort());
	    t.fields.add(in.readNBytes(in.readUnsignedShort()));
	}
	return t;
    }
}
