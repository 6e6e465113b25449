// Stand-in for the link-extraction client's response type (shrunk name d.l): holds the body.
package d;

public final class l<T> {
    private final T body;

    public l(T body) {
        this.body = body;
    }

    /** The body. */
    public T a() {
        return body;
    }
}
