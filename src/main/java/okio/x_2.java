/*
 * Closeable and Flushable interface that redeclares close and flush without checked exceptions.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;

public interface x_2 extends Closeable, Flushable {

    a0_2 b();

    @Override
    void close();

    @Override
    void flush();

    void k(d_2 p0, long p1);

}
