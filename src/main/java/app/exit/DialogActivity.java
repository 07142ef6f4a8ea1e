package app.exit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.yx.cshcr.mi.R;

/**
 * Base of the account screens: the handler, the delayed field hints, the progress dialog, the ID check
 * result and the session start.
 */
public class DialogActivity extends Activity {

    public Handler handler;
    public ProgressDialog progressDialog;
    /** What the ID check said of the ID number typed last. */
    public String idNumber = "";
    public final ApiReporter sessionStart = ApiReporter.shard();

    public final Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.hint_account));
        }
    };

    public final Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.hint_password));
        }
    };

    public final Runnable repeatToastRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(idNumber);
        }
    };

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
