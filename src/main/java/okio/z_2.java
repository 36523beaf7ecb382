/*
 * Closeable interface adding two methods; unlike x_2, its close still declares IOException.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface z_2 extends Closeable {

    a0_2 b();

    @Override
    void close() throws IOException;

    long s(d_2 p0, long p1);
}
