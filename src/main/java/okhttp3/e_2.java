/*
 * Interface extending Cloneable, with four abstract methods and no implementation here.
 */
package okhttp3;

public interface e_2 extends Cloneable {

    f0_2 c();

    void cancel();

    void e(f_2 p0);

    boolean i();

}
