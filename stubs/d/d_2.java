// Stand-in for the link-extraction client's callback type (shrunk name d.d_2).
package d;

public interface d_2<T> {
    /** The call succeeded with this response. */
    void a(b_2<T> call, l<T> response);

    /** The call failed. */
    void a(b_2<T> call, Throwable t);
}
