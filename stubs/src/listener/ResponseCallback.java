// Stands in for the second name of the OkGo wrapper copy's callback; the same class as callback.ResponseCallback.
package listener;

public abstract class ResponseCallback extends callback.ResponseCallback {
}
