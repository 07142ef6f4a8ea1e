package ads.core.splash;

import android.app.Application;
import android.content.Context;

public class CacheApplication extends Application {

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    AdRequest.attach(this, base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    AdRequest.init(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

}
