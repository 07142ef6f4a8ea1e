package app.asset.config;

/**
 * A screen size (width and height in px), as AdConfigProvider measures it.
 * The ad managers read it under other names: the ad width / count against its maximum.
 */
public class ScreenSize {
    public int width;
    public int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdWidth() {
        return width;
    }

    public int getMaxWidth() {
        return height;
    }

    public int getAdCount() {
        return width;
    }

    public int getMaxAdCount() {
        return height;
    }
}
