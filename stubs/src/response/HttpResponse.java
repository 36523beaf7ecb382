// Stands in for the response of a renamed copy of the OkGo HTTP wrapper: the decrypted body text.
package response;

public class HttpResponse {
    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String body() {
        return body;
    }
}
