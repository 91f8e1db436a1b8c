/*
 * An ImageView that paints its picture through a BitmapShader clipped to a rounded rectangle, a
 * circle or an oval, and can stroke a border over it. The constructors read shape, radius, border
 * width and colour from XML attributes and fix the scale type to center-crop. Each image setter
 * keeps a Bitmap copy and rebuilds the shader. onSizeChanged recomputes the fill and border
 * rectangles and the shader matrix, so correct drawing depends on that size pass having run.
 * onDraw then fills the chosen shape with the shader and strokes the border inside the view edges.
 */
package com.zallatro.walk.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DialogUtils;

import com.zallatro.walk.R;

public class RoundImageView extends AppCompatImageView {
    /**
     * Shape codes. Any value other than 2 or 3 falls through to the rounded rectangle in onDraw.
     */
    public static int SHAPE_ROUND_RECT = 1, SHAPE_CIRCLE = 2, SHAPE_OVAL = 3;
    private float borderWidth = 0, roundRadius = 0;
    private int borderColor = Color.WHITE, shapeType = SHAPE_ROUND_RECT;
    //画笔
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG), imagePaint;
    //用来描述图片和边框的显示区域
    private RectF drawBounds = new RectF(), borderBounds = new RectF();
    //图片对应的着色器
    private BitmapShader shader;
    //显示的图片。
    private Bitmap sourceBitmap;
    //设置给 Shader 的矩阵
    private final Matrix shaderMatrix = new Matrix();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Paint setup comes after initAttributes so the border paint takes the width and colour read
     * from XML. super.setScaleType is called because the override below does nothing for
     * CENTER_CROP.
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imagePaint = new Paint();
        initAttributes(attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        imagePaint.setAntiAlias(true);
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * With no attributes the defaults stay: a rounded rectangle with radius 0, no border, and
     * white as the colour.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            shapeType = a.getInt(R.styleable.RoundImageView_round_shape, shapeType);
            roundRadius = a.getDimension(R.styleable.RoundImageView_round_radius, roundRadius);
            borderWidth = a.getDimension(R.styleable.RoundImageView_round_border_width, borderWidth);
            borderColor = a.getColor(R.styleable.RoundImageView_round_border_color, borderColor);
            a.recycle();
        }
    }

    /**
     * The stroke is centred on its path, so borderBounds is inset by half the border width to keep
     * the whole stroke inside the view. For example, width 100 and border 4 give left 2 and right
     * 98.
     */
    private void updateRects() {
        drawBounds.top = 0;
        drawBounds.left = 0;
        drawBounds.right = getWidth();
        drawBounds.bottom = getHeight();
        borderBounds.top = borderWidth / 2;
        borderBounds.left = borderWidth / 2;
        borderBounds.right = getWidth() - borderWidth / 2;
        borderBounds.bottom = getHeight() - borderWidth / 2;
    }

    private void updateShader() {
        // Guards calls made while the superclass constructor runs, before imagePaint is assigned.
        if (imagePaint == null) return;
        if (null == sourceBitmap) {
            invalidate();
            return;
        }
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
        shaderMatrix.set(null);
        // Center-crop: the larger ratio makes the bitmap cover both sides, and the offsets centre
        // the overflow. For example, a 200x100 view and a 100x100 bitmap give scale 2, a 200x200
        // image, dx 0 and dy -50.
        float scale = Math.max(getWidth() * 1.0f / sourceBitmap.getWidth(), getHeight() * 1.0f / sourceBitmap.getHeight());
        float dx = (getWidth() - sourceBitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - sourceBitmap.getHeight() * scale) / 2;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderSize() {
        return borderWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public int getShape() {
        return shapeType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is filled only when a drawable is set, while the border below is stroked
        // either way. The circle is centred with half the shorter side as its radius.
        if (null != getDrawable()) {
            if (shapeType == SHAPE_CIRCLE)
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2, imagePaint);
            else if (shapeType == SHAPE_OVAL)
                canvas.drawOval(drawBounds, imagePaint);
            else
                canvas.drawRoundRect(drawBounds, roundRadius, roundRadius, imagePaint);
        }
        // The circle border radius is shrunk by half the stroke, for the same reason borderBounds
        // is inset.
        if (borderWidth > 0)
            if (shapeType == SHAPE_CIRCLE)
                canvas.drawCircle(drawBounds.right / 2, drawBounds.bottom / 2, Math.min(drawBounds.right, drawBounds.bottom) / 2 - borderWidth / 2, borderPaint);
            else if (shapeType == SHAPE_OVAL)
                canvas.drawOval(borderBounds, borderPaint);
            else
                canvas.drawRoundRect(borderBounds, roundRadius, roundRadius, borderPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both the rectangles and the shader matrix depend on the new width and height.
        updateRects();
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * The rectangles are recomputed because the border inset depends on the width.
     */
    public void setBorderSize(int borderSize) {
        this.borderWidth = borderSize;
        borderPaint.setStrokeWidth(borderWidth);
        updateRects();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        sourceBitmap = bitmap;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The shader needs a Bitmap, so the drawable is converted and kept as the shader source.
        sourceBitmap = DialogUtils.drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // getDrawable returns the drawable that super just loaded from the resource.
        sourceBitmap = DialogUtils.drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * Only the rounded rectangle uses the radius, so a redraw is enough and the shader is left as
     * is.
     */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type is rejected because the shader matrix always applies center-crop.
        // CENTER_CROP itself is not passed on here, since the constructor already set it.
        if (scaleType != ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * There is no invalidate here, so the new shape shows on the next redraw.
     */
    public void setShape(int shape) {
        this.shapeType = shape;
    }
}
