/*
 * ImageView that loads images with Glide using XML-configured options: cross-fade duration, circle
 * cropping and rounded corners. readAttributes fills the fields at construction; each
 * setImageUriPath call creates a new RequestBuilder, and applyRequestOptions adds the transition,
 * transformations and disk cache strategy to it before loading into this view. The single
 * requestOptions object is reused by every load, and the transformations are created lazily and
 * cached.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garrevio.common.R;
import com.garrevio.common.utils.imageloader.transform.CircleTransform;

import skin.support.widget.SkinCompatImageView;

/**
 * 1.imageUrl
 * 2.fadeDuration
 * 3.圆形
 * 4.圆角
 */
public class BstImageView extends SkinCompatImageView {

    /**
     * 淡入淡出动画时长
     */
    private int fadeDuration;
    /**
     * 是否启用淡入淡出动画，默认开启
     */
    private boolean fadeEnabled = true;

    /**
     * 是否为圆形
     */
    private boolean roundAsCircle = false;
    /**
     * 圆形边界宽度
     */
    private int roundingBorderWidth;

    /**
     * 圆角幅度
     */
    private int roundRadius = 0;
    /**
     * 磁盘缓存策略
     */
    private DiskCacheStrategy diskCacheStrategy=DiskCacheStrategy.ALL;
    /**
     * 圆形form
     */
    private CircleTransform circleTransform;
    private RoundedCorners roundedCorners;

    /**
     * 请求选项
     */
    private RequestOptions requestOptions;
    /**
     * 请求构建器
     */
    private RequestBuilder requestBuilder;


    public BstImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initRequestOptions();
    }

    public BstImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initRequestOptions();
    }

    private void initRequestOptions() {
        requestOptions = new RequestOptions();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BstImageView);
        // -1 marks an unset duration, which applyRequestOptions takes to mean Glide's default
        // cross-fade.
        fadeDuration = typedArray.getInt(R.styleable.BstImageView_fadeDuration, -1);
        //roundAsCircle 圆形
        roundAsCircle = typedArray.getBoolean(R.styleable.BstImageView_roundAsCircle, false);
        //并且设置了为圆形，roundingBorderWidth 才有效
        roundingBorderWidth = typedArray.getDimensionPixelSize(R.styleable.BstImageView_roundingBorderWidth, 0);
        int roundingBorderColor = typedArray.getResourceId(R.styleable.BstImageView_roundingBorderColor, -1);
        int placeholderImage = typedArray.getResourceId(R.styleable.BstImageView_placeholderImage, -1);
        int failureImage = typedArray.getResourceId(R.styleable.BstImageView_failureImage, -1);
        // Any non-zero pixel radius turns on the rounded-corners transformation.
        roundRadius = typedArray.getDimensionPixelSize(R.styleable.BstImageView_roundRadius, 0);
        typedArray.recycle();
    }

    private CircleTransform getCircleTransform() {
        if (circleTransform == null) {
            // The border colour passed is 0, a transparent ARGB value, so the ring is painted but
            // not visible; the width is already in pixels and is converted again by the
            // constructor.
            circleTransform = new com.garrevio.common.utils.imageloader.transform.CircleTransform(getContext(), roundingBorderWidth, 0);
        }
        return circleTransform;
    }

    private RoundedCorners getRoundedCorners() {
        if (roundedCorners == null) {
            // Created once from the radius read at construction, then reused for every load.
            roundedCorners = new RoundedCorners(roundRadius);
        }
        return roundedCorners;
    }


    /**
     * 应用配置
     */
    protected void applyRequestOptions() {
        // Does nothing until one of the setImageUriPath overloads has created a builder.
        if (requestBuilder == null) return;
        if (fadeEnabled) {//启动淡入淡出动画
            // withCrossFade(fadeDuration) takes the duration in milliseconds.
            if (fadeDuration != -1) {//自定义动画时长
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
            } else {//默认动画时长
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            }
        }

        //启用圆形转换
        if (roundAsCircle) {
            // Transformations are added to the shared requestOptions, so each load calls transform
            // on the same object again.
            requestOptions.transform(getCircleTransform());
        }
        //启用圆角转换
        if (roundRadius != 0) {
            requestOptions.transform(getRoundedCorners());
        }
        // Defaults to DiskCacheStrategy.ALL, caching both the original data and the transformed
        // result.
        requestOptions.diskCacheStrategy(diskCacheStrategy);
        requestBuilder.apply(requestOptions);
        // Starts the load; Glide clears any earlier request on this view before the new one runs.
        requestBuilder.into(this);
    }

    /**
     * 根据图片地址显示图片
     */
    public void setImageUriPath(String imageUriPath) {
        // The string goes to Glide's model loaders, so remote URLs are fetched through the loader
        // registered in GlideConfiguration.
        requestBuilder = Glide.with(this)
                .load(imageUriPath);
        applyRequestOptions();
    }

    /**
     * 根据图片资源 id 显示图片
     */
    public void setImageUriPath(int imageResource) {
        // Resource id 0 means no resource, so the call is ignored and the current image stays.
        if (imageResource == 0) return;
        if (getResources() == null) return;
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this)
                .load(imageResource);
        // Options are applied here and again in applyRequestOptions, which also adds the
        // transition and disk strategy.
        drawableRequestBuilder.apply(requestOptions);
        requestBuilder = drawableRequestBuilder;
        applyRequestOptions();
    }

}
