/*
 * Interface with one abstract method, a nested interface a_2, and a Companion constant.
 */
package okhttp3;

public interface y_2 {
    b_2 Companion = b_2.$$INSTANCE;

    f0_2 a(a_2 p0);

    interface a_2 {
        f0_2 a(d0_2 p0);

        j_2 b();

        d0_2 c();

        e_2 call();
    }

    final class b_2 {
        static final b_2 $$INSTANCE = new b_2();
    }
}
