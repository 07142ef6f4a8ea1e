/*
 * Relays each ModuleLifecycle callback to the PayOrderManager returned by getInstance, fetching it
 * again on every call instead of keeping a reference. Each method maps one-to-one onto a
 * PayOrderManager method and passes its arguments through unchanged. Any ordering rules or shared
 * state therefore belong to that manager and not to this class.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.tasks.handler.core.module.ModuleLifecycle;

@ServiceImpl
public class AppLifecycleImpl implements ModuleLifecycle {

    @Override
    public void onActivityCreate(Activity activity) {
        PayOrderManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        PayOrderManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PayOrderManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        PayOrderManager.getInstance().init(context);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayOrderManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayOrderManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PayOrderManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes pass through untouched, so matching a result to its request is
        // left to PayOrderManager.
        PayOrderManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onAppStart() {
        // Only calls getInstance and invokes no other PayOrderManager method when the app starts.
        PayOrderManager.getInstance();
    }
}
