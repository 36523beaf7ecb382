/*
 * Interface joining z_2 and ReadableByteChannel. Nine of its methods declare EOFException, which
 * in standard Java signals that input ended before the requested data could be read.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface f_2 extends z_2, ReadableByteChannel {

    int B(q_2 p0);

    d_2 a();

    g_2 d(long p0) throws EOFException;

    boolean f();

    String g(long p0) throws EOFException;

    String j(Charset p0);

    String n() throws EOFException;

    byte[] o(long p0) throws EOFException;

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    void skip(long p0);

    void u(long p0) throws EOFException;

    long y() throws EOFException;

    InputStream z();

}
