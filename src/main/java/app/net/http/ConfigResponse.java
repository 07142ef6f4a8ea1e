package app.net.http;

/**
 * An HTTP answer: status code and body text. The empty one (code 0, empty body) stands for a failed call.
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

    public int getStatusCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
