/*
 * Interface joining x_2 and WritableByteChannel. Most of its methods return e_2, so calls can be
 * chained on the result.
 */
package okio;

import java.nio.channels.WritableByteChannel;

public interface e_2 extends x_2, WritableByteChannel {

    d_2 a();

    @Override
    void flush();

    e_2 h(String p0);

    long l(z_2 p0);

    e_2 m(long p0);

    e_2 q(g_2 p0);

    e_2 w(long p0);

    e_2 write(byte[] p0);

    e_2 write(byte[] p0, int p1, int p2);

    e_2 writeByte(int p0);

    e_2 writeInt(int p0);

    e_2 writeShort(int p0);

}
