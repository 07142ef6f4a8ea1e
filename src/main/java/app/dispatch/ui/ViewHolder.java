package app.dispatch.ui;

import android.view.View;

/**
 * The ids of a native ad view's parts (media, logo strip, call to action, title, description, icon) under its root.
 */
public class ViewHolder {

    public final View root;
    public final int mediaId, logoId, ctaId, titleId, descriptionId, iconId;

    private ViewHolder(Builder builder) {
        root = builder.root;
        mediaId = builder.mediaId;
        logoId = builder.logoId;
        ctaId = builder.ctaId;
        titleId = builder.titleId;
        descriptionId = builder.descriptionId;
        iconId = builder.iconId;
    }

    public View getView() {
        return root;
    }

    public static class Builder {
        private final View root;
        private int mediaId, logoId, ctaId, titleId, descriptionId, iconId;

        public Builder(View root) {
            this.root = root;
        }

        public Builder setMediaId(int id) {
            mediaId = id;
            return this;
        }

        public Builder setMediaViewId(int id) {
            return setMediaId(id);
        }

        public Builder setId(int id) {
            return setMediaId(id);
        }

        public Builder setWidth(int id) {
            logoId = id;
            return this;
        }

        public Builder setLogoLayoutId(int id) {
            return setWidth(id);
        }

        public Builder setGravity(int id) {
            ctaId = id;
            return this;
        }

        public Builder setLeftMargin(int id) {
            titleId = id;
            return this;
        }

        public Builder setHeight(int id) {
            descriptionId = id;
            return this;
        }

        public Builder setBottomMargin(int id) {
            iconId = id;
            return this;
        }

        public ViewHolder build() {
            return new ViewHolder(this);
        }
    }
}
