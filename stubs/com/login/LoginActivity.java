/*
 * Stand-in for the sign-in screen that the real-name gate starts (a sign-in service: not rebuilt). It
 * shows nothing: it opens the register screen and closes, so that the program's own code runs on.
 */
package com.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.register.RegisterActivity;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }
}
