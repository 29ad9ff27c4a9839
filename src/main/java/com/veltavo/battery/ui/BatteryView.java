package com.veltavo.battery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.veltavo.battery.Colors;

/**
 * Draws a battery icon: a narrow terminal cap above a body, with a translucent fill whose height
 * follows level and capacity.
 */
public class BatteryView extends View {
    
    private int level;
    private int capacity = 100;
    private float scale;
    
    boolean charging;
    private Paint fillPaint = new Paint();
    private Paint strokePaint;
    
    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);
        
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Style.STROKE);
    }
    
    /**
     * Uses the parent's size for EXACTLY and AT_MOST. Only UNSPECIFIED falls back to 50 px.
     */
    private static int measureSize(int measureSpec) {
        int result = 50;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if(specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }
    
    public final void setScale(float scale) {
        this.scale = scale;
    }
    
    /**
     * Capacity is a percentage of the body height. It redraws only when the value actually
     * changes.
     */
    public final void setCapacity(int capacity) {
        if(this.capacity != capacity) {
            this.capacity = capacity;
            invalidate();
        }
    }
    
    /**
    * This method sets the current battery level.
    * @param level - an integer number between 0 and 100
    */
    public final void setLevel(int level, boolean charging) {
        // Level is stored as given and is never clamped, so values outside 0..100 draw outside the
        // body.
        this.level = level;
        this.charging = charging;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        //centre meter within canvas, set width to achieve ratio of 1.5:1 and height appropriately.
        //with some lateral padding.
        float pad = Math.min(width, height) / 5;
        float usableWidth = width - (2*pad);
        float usableHeight = height - (2*pad);
        if(usableHeight > 1.5f * usableWidth) {
            //height too much with 1.5 ratio, clamp it.
            usableHeight = 1.5f * usableWidth;
        }
        else {
            //otherwise width is too much, shrink it to keep
            //the 1.5 ratio
            usableWidth = usableHeight / 1.5f;
        }
        float horizontalOffset = (width - usableWidth) / 2;
        float verticalOffset = (height - usableHeight) / 2;
        
        // The cap is inset a quarter of the width from each side. For example, usableWidth 40
        // gives capInset 10 and capHeight 4, so the cap spans the middle 20 px.
        float capInset = usableWidth / 4f;
        float capHeight = usableWidth / 10f;
        
        fillPaint.setColor(Colors.COLOR_GRAY_DARK);
        canvas.drawRect(horizontalOffset + capInset, verticalOffset,
            horizontalOffset + usableWidth - capInset,
            verticalOffset + capHeight, fillPaint);
        // The body starts below the cap so the two rectangles do not overlap.
        canvas.drawRect(horizontalOffset, verticalOffset + capHeight,
            horizontalOffset + usableWidth,
            verticalOffset + usableHeight, fillPaint);
        
        fillPaint.setColor(Colors.COLOR_WHITE_TRANSLUCENT);
        float capacityFactor = capacity / 100f;
        float levelFactor = level / 100f;
        // For example, capacity 80, level 50 and usableHeight 60 give levelHeight 24. The top edge
        // is shifted down by capHeight, so a full level lines up with the body's top below the
        // cap.
        float levelHeight = capacityFactor * usableHeight * levelFactor;
        canvas.drawRect(horizontalOffset,
            usableHeight - levelHeight + verticalOffset + capHeight,
            horizontalOffset + usableWidth,
            verticalOffset + usableHeight, fillPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec),
                             measureSize(heightMeasureSpec));
    }
}
