/*
 * Stand-in for the sign-in screen that the real-name gate starts (a sign-in service: not rebuilt). It
 * shows nothing and closes at once, so that the program's own code runs on.
 */
package com.login;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
