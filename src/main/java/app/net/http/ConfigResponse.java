package app.net.http;

/**
 * Smallest version of an HTTP answer: status code and body.
 */
public class ConfigResponse {
    public int code;
    public String body = "";

    public ConfigResponse() {
    }

    public ConfigResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
