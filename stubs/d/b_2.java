// Stand-in for the link-extraction client's call type (shrunk name d.b_2): one request that
// answers its callback once.
package d;

public interface b_2<T> {
    /** Enqueues the call; the callback is answered on the main thread. */
    void a(d_2<T> callback);
}
