// Stands in for the callback of a renamed copy of the OkGo HTTP wrapper; callers override the hook they need.
package callback;

import org.json.JSONException;

import response.HttpResponse;

public abstract class ResponseCallback {

    public void onResponse(HttpResponse response) throws JSONException {
    }

    public void onSuccess(HttpResponse response) {
    }

    public void onResult(HttpResponse response) throws JSONException {
    }

    public void onFailure(HttpResponse response) {
    }
}
