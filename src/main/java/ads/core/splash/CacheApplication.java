package ads.core.splash;

import android.app.Application;
import android.content.Context;

import app.core.sdk.entry.lifecycle.LifecycleHub;

public class CacheApplication extends Application {

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    LifecycleHub.attachApplication(this, base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    LifecycleHub.onApplicationCreate(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

}
