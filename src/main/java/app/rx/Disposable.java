/*
 * Contract for releasing a resource: dispose releases it, isDisposed reports whether it was.
 */
package app.rx;

public interface Disposable {
    void dispose();
    boolean isDisposed();
}
