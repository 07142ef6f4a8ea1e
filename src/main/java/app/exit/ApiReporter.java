package app.exit;

import android.os.Handler;
import android.os.Looper;

import com.account.AccountService;

/**
 * The account API of the register screen: hands requests to the account service and delivers its
 * answers on the main thread.
 */
public class ApiReporter {

    private static ApiReporter instance;
    private final AccountService service = new AccountService();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String sessionAccount;

    public interface RegisterCallback {
        void onResult(int code, String msg, int age);
    }

    public static synchronized ApiReporter shard() {
        if (instance == null) {
            instance = new ApiReporter();
        }
        return instance;
    }

    public void registerAccount(String account, String password, String name, String idNumber,
                                final RegisterCallback callback) {
        service.register(account, password, name, idNumber, (code, message, age) ->
                mainHandler.post(() -> callback.onResult(code, message, age)));
    }

    /** Signs the account in; the session holds it when the service knows it. */
    public void startSession(String account) {
        if (service.login(account)) {
            sessionAccount = account;
        }
    }

    public String getSessionAccount() {
        return sessionAccount;
    }
}
