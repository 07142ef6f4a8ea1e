/*
 * Template native ad overlay with three children positioned from JSON coordinates in the ad
 * request: a color block, a media container and a call-to-action text. initViews, which runs from
 * the base constructor, creates the children inside one inner frame and prepares the builder that
 * maps the text, the container and the logo strip to network roles. applyLayoutParams sizes this
 * view to the bounding box of the three rectangles and offsets each child inside it. The base
 * render then fills the container with the image or the video.
 */
package app.ad.core.render.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yx.cshcr.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.asset.config.Logger;
import ad.view.overlay.AdViewBase;
import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.ViewHolder;
import app.util.codec.text.strings.ShardSource2;
import app.util.codec.text.strings.StringDecoder2;

/**
 * 原生模板广告视图：按配置中的坐标排布素材容器、色块和文字区域
 */
public class EmbeddedAdView extends AdViewBase {
    /**
     * Inner frame that holds the three children; it is the root given to ViewHolder.Builder.
     */
    public FrameLayout contentFrame;
    /**
     * Media container: it receives the image or video, and the logo strip at its bottom-right
     * corner.
     */
    public FrameLayout shard;
    /**
     * Color block placed at the first view-list entry's rectangle.
     */
    public View colorView;
    /**
     * Text area placed at the second entry's rectangle. It is also the call-to-action view.
     */
    public TextView textView;
    public LinearLayout logoLayout;

    public EmbeddedAdView(@NonNull Context context, NativeAdData config) {
        super(context, config);
        // Runs after initViews, which the base constructor has already called.
        Logger.info(StringDecoder2.stringDecoder(new byte[]{}, 177), ShardSource2.decode(new byte[]{}, 215) + config);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds a new ImageView on top that fills the container. render reaches it once,
        // through the cached bitmap or through a load.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setId(R.id.pyu);
        iv.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        shard.addView(iv, params);

    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // render has already detached mediaView from any earlier parent.
        shard.addView(mediaView, params);
    }

    @Override
    public boolean applyLayoutParams() {
        try {
            // The coordinates come from one JSON string value of the request.
            String adconfig = request.getValue(ShardSource2.decode(new byte[]{}, 57));
            JSONObject jsonObject = new JSONObject(adconfig);
            Logger.info(StringDecoder2.stringDecoder(new byte[]{}, 31), StringDecoder2.stringDecoder(new byte[]{}, 176) + adconfig);
            JSONObject containerJson = jsonObject.optJSONObject(StringDecoder2.stringDecoder(new byte[]{}, 138));
            JSONArray viewListJson = jsonObject.optJSONArray(ShardSource2.decode(new byte[]{}, 30));
            // Layout happens only with a container object and at least one view entry; otherwise
            // the children keep their default params.
            if (viewListJson != null && viewListJson.length() > 0 && containerJson != null) {


                JSONObject adJson = viewListJson.optJSONObject(0);
                JSONObject textJson = null;
                if (viewListJson.length() > 1) {
                    textJson = viewListJson.optJSONObject(1);
                    if (textJson != null) {
                        String textBgColor = textJson.optString(StringDecoder2.stringDecoder(new byte[]{}, 93));
                        if (!TextUtils.isEmpty(textBgColor)) {
                            // The color is applied only when the string contains the marker
                            // substring.
                            if (textBgColor.contains(ShardSource2.decode(new byte[]{}, 44))) {
                                //设置背景色
                                textView.setBackgroundColor(Color.parseColor(textBgColor));
                            }
                        }
                    }
                }


                String bgColor = adJson.optString(ShardSource2.decode(new byte[]{}, 171));
                if (!TextUtils.isEmpty(bgColor)) {
                    if (bgColor.contains(ShardSource2.decode(new byte[]{}, 198))) {
                        //设置背景色
                        colorView.setBackgroundColor(Color.parseColor(bgColor));
                    }
                }

                //广告的坐上点 和width height
                int adJsonX = adJson.optInt(ShardSource2.decode(new byte[]{}, 186));
                int adJsonY = adJson.optInt(StringDecoder2.stringDecoder(new byte[]{}, 145));
                int adJsonWidth = adJson.optInt(ShardSource2.decode(new byte[]{}, 227));
                int adJsonHeight = adJson.optInt(StringDecoder2.stringDecoder(new byte[]{}, 135));
                // Right and bottom edges of the ad rectangle, used for the bounding box.
                int adJsonXAndWidth = adJsonX + adJsonWidth;
                int adJsonYAndHeight = adJsonY + adJsonHeight;
                //色块的
                int textViewX;
                int textViewY;
                int textViewXAndWidth;
                int textViewYAndHeight;
                int textViewWidth;
                int textViewHeight;
                // A second view-list entry, when present, gives the text area its own rectangle.
                if (textJson != null) {
                    textViewX = textJson.optInt(ShardSource2.decode(new byte[]{}, 0));
                    textViewY = textJson.optInt(ShardSource2.decode(new byte[]{}, 84));
                    textViewWidth = textJson.optInt(StringDecoder2.stringDecoder(new byte[]{}, 159));
                    textViewHeight = textJson.optInt(ShardSource2.decode(new byte[]{}, 125));
                    textViewXAndWidth = textViewX + textViewWidth;
                    textViewYAndHeight = textViewY + textViewHeight;
                } else {
                    //没有文字区域配置时沿用广告区域
                    textViewX = adJsonX;
                    textViewHeight = adJsonHeight;
                    textViewY = adJsonY;
                    textViewWidth = adJsonWidth;
                    textViewXAndWidth = adJsonXAndWidth;
                    textViewYAndHeight = adJsonYAndHeight;
                }


                int containerJsonX = containerJson.optInt(StringDecoder2.stringDecoder(new byte[]{}, 38));
                int containerJsonY = containerJson.optInt(ShardSource2.decode(new byte[]{}, 78));
                int containerJsonWidth = containerJson.optInt(ShardSource2.decode(new byte[]{}, 58));
                int containerJsonHeight = containerJson.optInt(StringDecoder2.stringDecoder(new byte[]{}, 233));
                int containerJsonXAndWidth = containerJsonX + containerJsonWidth;
                int containerJsonYAndHeight = containerJsonY + containerJsonHeight;
                //取最大值，有些可能没有设置
                int minLeft = Math.min(Math.min(adJsonX, textViewX), containerJsonX);
                int minTop = Math.min(Math.min(adJsonY, textViewY), containerJsonY);
                int width = Math.max(Math.max(adJsonXAndWidth, textViewXAndWidth), containerJsonXAndWidth) - minLeft;
                int height = Math.max(Math.max(adJsonYAndHeight, textViewYAndHeight), containerJsonYAndHeight) - minTop;

                // This view sits at the box's top-left corner through margins in its parent, and
                // setBuilder later casts these params to FrameLayout.LayoutParams.
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(width, height);
                rootLayoutParams.topMargin = minTop;
                rootLayoutParams.leftMargin = minLeft;
                setLayoutParams(rootLayoutParams);


                FrameLayout.LayoutParams adJsonLayoutParams = new FrameLayout.LayoutParams(adJsonWidth, adJsonHeight);

                // Child margins are relative to the box, hence the subtraction. With the example
                // above, the color block lands at (0,0), the text at (10,270) and the container at
                // (10,10).
                adJsonLayoutParams.topMargin = adJsonY - minTop;
                adJsonLayoutParams.leftMargin = adJsonX - minLeft;
                colorView.setLayoutParams(adJsonLayoutParams);

                FrameLayout.LayoutParams textViewJsonLayoutParams = new FrameLayout.LayoutParams(textViewWidth, textViewHeight);

                textViewJsonLayoutParams.topMargin = textViewY - minTop;
                textViewJsonLayoutParams.leftMargin = textViewX - minLeft;
                textView.setLayoutParams(textViewJsonLayoutParams);


                FrameLayout.LayoutParams containerJsonLayoutParams = new FrameLayout.LayoutParams(containerJsonWidth, containerJsonHeight);

                containerJsonLayoutParams.topMargin = containerJsonY - minTop;
                containerJsonLayoutParams.leftMargin = containerJsonX - minLeft;
                shard.setLayoutParams(containerJsonLayoutParams);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The logo strip joins contentFrame's tree only here, before render builds the ViewHolder
        // that looks it up. setGGLogo fills it when the config has a logo.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        shard.addView(logoLayout, params);
        setGGLogo(logoLayout);
        // This order, color block, container, text, is the list that setBuilder hands to
        // config.bindView.
        views.add(colorView);
        views.add(shard);
        views.add(textView);

        // Returns true on every path that gets this far, including after a JSONException, so
        // render never tears the view down for layout reasons here.
        return true;
    }


    @Override
    public String getLogTag() {
        return ShardSource2.decode(new byte[]{}, 58);
    }

    @Override
    public void initViews() {
        shard = new FrameLayout(getContext());
        colorView = new View(getContext());
        textView = new TextView(getContext());
        contentFrame = new FrameLayout(getContext());

        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The add order sets drawing order: the text is drawn over the container, which is drawn
        // over the color block.
        contentFrame.addView(colorView);
        contentFrame.addView(shard);
        contentFrame.addView(textView);

        this.addView(contentFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // These ids must match the ones given to the builder below, so the call-to-action, media
        // and logo views can be found inside contentFrame.
        shard.setId(R.id.m07);
        colorView.setId(R.id.n8q);
        textView.setId(R.id.e9o);

        colorView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);


        logoLayout.setId(R.id.qm);

        // Stored in the base builder field; render builds it after applyLayoutParams has placed
        // the logo strip.
        ViewHolder.Builder viewBuilder = new ViewHolder.Builder(contentFrame);
        viewBuilder.setCallToActionId(R.id.e9o);
        viewBuilder.setMediaViewId(R.id.m07);
        viewBuilder.setLogoLayoutId(R.id.qm);
        builder = viewBuilder;

    }

}
