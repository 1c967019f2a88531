package remote;

/**
 * Result of a backend call. Callers report through success/fail; subclasses override
 * onSuccess/onFailure, which do nothing here.
 */
public class HttpCallback {

    public void success(Object result) {
        onSuccess(result);
    }

    public void fail(Exception exception) {
        onFailure(exception);
    }

    public void onSuccess(Object result) {
    }

    public void onFailure(Exception exception) {
    }
}
