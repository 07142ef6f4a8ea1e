package ads.core.splash;

public final class SplashAdConfig {

  public final boolean preload;

  public final boolean autoShow;

  public SplashAdConfig(final Builder builder) {

    preload = builder.isPreload();

    builder.isShowLogo();
    builder.isShowSkip();
    builder.isCanClose();
    builder.isCacheEnabled();

    autoShow = builder.isAutoShow();
  }

  public boolean isPreload() {
    return preload;
  }

  public boolean isAutoShow() {
    return autoShow;
  }

  public static final class Builder {
    public boolean preload;
    public boolean showLogo;
    public boolean showSkip;
    public boolean canClose;
    public boolean cacheEnabled;
    public boolean autoShow;

    public Builder() {
      preload = false;
      showLogo = true;
      showSkip = true;
      canClose = true;
      cacheEnabled = true;
      autoShow = true;
    }

    public SplashAdConfig build() {
      return new SplashAdConfig(this);
    }

    public Builder setPreload(boolean preload) {
      this.preload = preload;
      return this;
    }

    public Builder hideLogo() {
      this.showLogo = false;
      return this;
    }

    public Builder disableCache() {
      this.cacheEnabled = false;
      return this;
    }

    private boolean isPreload() {
      return preload;
    }

    private boolean isCacheEnabled() {
      return cacheEnabled;
    }

    private boolean isCanClose() {
      return canClose;
    }

    private boolean isShowSkip() {
      return showSkip;
    }

    private boolean isShowLogo() {
      return showLogo;
    }

    private boolean isAutoShow() {
      return autoShow;
    }
  }
}
