/*
 * Immutable record of an ad layout's root view and the ids of its parts, built through Builder.
 * Any id left unset stays 0. The public constructor takes only the view, so all its ids are 0.
 */
package app.dispatch.ui;

import android.view.View;

/**
 * The laid-out root view of an ad and the ids of its parts inside it (0 when the layout has none).
 */
public class ViewHolder {

    private final View view;
    public final int mediaViewId;
    public final int logoLayoutId;
    public final int callToActionId;
    public final int titleId;
    public final int descriptionId;
    public final int iconId;

    /**
     * Example: new ViewHolder(root) gives every id 0, the same as new Builder(root).build().
     */
    public ViewHolder(View view) {
        this(new Builder(view));
    }

    /**
     * Copies the builder's values when built, so later builder changes do not affect a holder
     * already built.
     */
    private ViewHolder(Builder builder) {
        view = builder.root;
        mediaViewId = builder.mediaViewId;
        logoLayoutId = builder.logoLayoutId;
        callToActionId = builder.callToActionId;
        titleId = builder.titleId;
        descriptionId = builder.descriptionId;
        iconId = builder.iconId;
    }

    public View getView() {
        return view;
    }

    /**
     * Each setter returns the builder for chaining. build can be called repeatedly and gives
     * independent holders.
     */
    public static class Builder {
        private final View root;
        private int mediaViewId;
        private int logoLayoutId;
        private int callToActionId;
        private int titleId;
        private int descriptionId;
        private int iconId;

        public Builder(View root) {
            this.root = root;
        }

        public Builder setMediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder setLogoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public Builder setDescriptionId(int id) {
            descriptionId = id;
            return this;
        }

        public Builder setIconId(int id) {
            iconId = id;
            return this;
        }

        public ViewHolder build() {
            return new ViewHolder(this);
        }
    }
}
