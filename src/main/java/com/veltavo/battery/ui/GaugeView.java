/*
 * Draws a circular battery gauge in one of five modes chosen by configure: a level ring with
 * percentage (0), the rate arc from current (1), temperature (2), voltage (3), and a level pie
 * with a label (4). updateValues or bindBattery store readings and invalidate. onDraw then calls
 * drawGauge with the view size and a padding, and drawGauge lays out square arc bounds and
 * branches on mode. The paints are shared fields whose size, colour and shadow each branch sets
 * before drawing, so the order of calls within a branch matters.
 */
package com.veltavo.battery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltavo.battery.Battery;
import com.veltavo.battery.Colors;

public class GaugeView extends View {

    /**
     * Defaults to 0; values outside 0 to 4 draw at most the background disc.
     */
    private int mode;
    /**
     * Whole volts after truncation in updateValues; mode 3 maps 0 to 10 volts onto its 270-degree
     * track.
     */
    private int voltage;
    private String voltageText = "";
    private int temperature;
    private String unit = "celsius";
    private String temperatureText = "";
    private String temperatureUnit = "";
    private String primaryText = "";
    /**
     * Signed rate in percent per hour. Mode 0 also compares it with level to choose its drawing.
     */
    private float current;
    private String secondaryText = "";
    private int level;
    /**
     * Set from the charging flag; in modes 0 and 4 it selects which arc or wedge is drawn beside
     * the level.
     */
    private boolean reversed;
    private String label = "";
    /**
     * Scales the shadows: text gets a blur of five radii offset by one radius, and arcs get three
     * radii with no offset.
     */
    private float shadowRadius;
    private boolean shadow;
    /**
     * When set, the stroke is a thirtieth of the smaller side instead of a fifteenth.
     */
    boolean large = false;

    private Paint fillPaint;
    private Paint textPaint = new Paint();
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint trackPaint;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Style.FILL);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);
        fillPaint.setTextAlign(Align.CENTER);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Style.FILL);
        backgroundPaint.setColor(Colors.COLOR_GRAY_DARKEST);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Style.STROKE);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Style.STROKE);
        trackPaint.setColor(Colors.COLOR_GRAY_DARKEST);
    }

    /**
     * Takes the offered size for EXACTLY or AT_MOST and falls back to 50 px when unspecified, so
     * the gauge fills whatever its parent allows.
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

    /**
     * Draws current as a sweep of 360 * current / 100 degrees from startAngle, so 25 gives 90
     * degrees. Positive values are green and negative values are red and sweep backwards. Zero
     * draws no arc. overlay drops the track and texts so the arc can overlay another gauge. This
     * method leaves textPaint's size and progressPaint's colour changed.
     */
    private final void drawGaugeArc(Canvas canvas, float usableHeight,
            RectF rect, int width, int height, float strokeWidth, float startAngle, boolean overlay) {

        // The primary text is a third of the diameter high; the secondary line is half that, with
        // its baseline one full font height below the centre.
        float fontHeight = usableHeight / 3;

        textPaint.setTextSize(fontHeight);

        if(!overlay) {
            canvas.drawArc(rect, 135, 360, false, trackPaint);
        }

        if(shadow) {
            progressPaint.setShadowLayer(shadowRadius * 3, 0, 0, Color.BLACK);
        }
        progressPaint.setStrokeWidth(strokeWidth);
        if(current > 0) {
            progressPaint.setColor(Colors.COLOR_GREEN);
            canvas.drawArc(rect, startAngle, (360 * current / 100f), false, progressPaint);
        }
        else if(current < 0) {
            progressPaint.setColor(Colors.COLOR_RED_LIGHT);
            canvas.drawArc(rect, startAngle, (360 * current / 100f), false, progressPaint);
        }

        if(!overlay) {
            canvas.drawText("" + primaryText, (width/2), height/2 + (fontHeight/3), textPaint);
            textPaint.setTextSize(fontHeight / 2f);
            canvas.drawText(secondaryText, (width/2), height/2 + (fontHeight/1), textPaint);
        }
    }

    /**
     * Does not invalidate, so the new mode, shadow and size appear only at the next redraw.
     */
    public final void configure(float radius, int mode, boolean shadow, boolean large) {
        this.mode = mode;
        this.shadowRadius = radius;
        this.shadow = shadow;
        this.large = large;
    }

    public final void drawGauge(int width, int height, Canvas canvas, float padding) {

        // Integer division: a 300 by 200 view gives a stroke of 13, or 6 when large.
        float strokeWidth = Math.min(width, height) / (large ? 30 : 15);
        // The diameter is the smaller padded side less one stroke, so the half stroke outside the
        // arc bounds stays within the padding. Continuing the example with padding 10, this gives
        // 180 - 13 = 167.
        float usableHeight = Math.min(height - (2 * padding), width - (2 * padding));
        usableHeight = usableHeight - (1 * strokeWidth);

        RectF rect = new RectF();
        // Centres a square of that diameter; in the example left is (300 - 167) / 2 = 66.5 and top
        // is 16.5.
        float left = (float)(width - usableHeight) / 2;
        float top = (float)(height - usableHeight) / 2;
        rect.bottom = top + usableHeight;
        rect.top = top;
        rect.left = left;
        rect.right = left + usableHeight;

        // Paints keep shadow layers between draws, so the plain style clears them and draws a dark
        // disc. The shadow style skips the disc and sets black shadows on text and arcs.
        if(!shadow) {
            canvas.drawCircle(rect.centerX(), rect.centerY(),
                usableHeight / 2, backgroundPaint);
            textPaint.clearShadowLayer();
            progressPaint.clearShadowLayer();
        }
        else {
            float offs = shadowRadius;
            textPaint.setShadowLayer(5 * shadowRadius, offs * 1, offs * 1, Color.BLACK);
            progressPaint.setShadowLayer(shadowRadius * 3, 0, 0, Color.BLACK);
        }
        trackPaint.setStrokeWidth(strokeWidth / 2);

        // Mode 0 draws the level clockwise from the top at -90 degrees; level 75 ends at -90 + 270
        // = 180 degrees, where the rate arc starts.
        if(mode == 0) {
            canvas.drawArc(rect, -90, 360, false, trackPaint);
            float levelEndAngle = -90 + (level * 360 / 100f);

            // Inset by one stroke on every side, so the rate arc drawn when not charging sits
            // inside the level ring.
            RectF smallRect = new RectF();
            smallRect.bottom = rect.bottom - strokeWidth;
            smallRect.top = rect.top + strokeWidth;
            smallRect.left = rect.left + strokeWidth;
            smallRect.right = rect.right - strokeWidth;

            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(Colors.COLOR_BLUE_LIGHT);

            // When charging, the rate arc continues from the level end on the same ring, then the
            // level arc is drawn over it. Its colour is set again because drawGaugeArc leaves
            // progressPaint green or red.
            if(reversed) {
                drawGaugeArc(canvas, usableHeight, rect,
                    width, height, strokeWidth, levelEndAngle, true);
                progressPaint.setColor(Colors.COLOR_BLUE_LIGHT);
                canvas.drawArc(rect, -90, (level * 360/ 100f), false, progressPaint);
            }
            else {
                // -current is the rate with its sign flipped. Level 20 against -25 fails this test
                // and gives a red level ring. Level 60 passes, so the inner rate arc is drawn from
                // the level end, sweeping backwards for a negative rate.
                if(level > -current) {
                    canvas.drawArc(rect, -90, (level * 360/ 100f), false, progressPaint);
                    drawGaugeArc(canvas, usableHeight, smallRect,
                        width, height, strokeWidth, levelEndAngle, true);
                }
                else {
                    progressPaint.setColor(Colors.COLOR_RED_LIGHT);
                    canvas.drawArc(rect, -90, (level * 360/ 100f), false, progressPaint);
                }
            }

            if(shadow) {
                // Overlay calls to drawGaugeArc change the text size, so it is set again here.
                // Level 100 gets a larger divisor so three digits take less room: 2.2 instead of
                // 1.8 with shadow, 3 instead of 2.5 without.
                float fontHeight = usableHeight / (level > 99 ? 2.2f : 1.8f);
                textPaint.setTextSize(fontHeight);
                canvas.drawText("" + level, (width/2), height/2 + (fontHeight/3), textPaint);
            }
            else {
                float fontHeight = usableHeight / (level > 99 ? 3f : 2.5f);
                textPaint.setTextSize(fontHeight);
                canvas.drawText("" + level, (width/2), height/2 + (fontHeight/3), textPaint);
                textPaint.setTextSize(fontHeight / 2f);
                canvas.drawText("%", (width/2), height/2 + (fontHeight/1), textPaint);
            }
        }
        else if(mode == 2) {

            float fontHeight = usableHeight / 3;
            textPaint.setTextSize(fontHeight);
            // The 270-degree track runs from 135 degrees round to 45, leaving a gap at the bottom.
            canvas.drawArc(rect, 135, 270, false, trackPaint);

            progressPaint.setColor(Colors.COLOR_RED_LIGHT);
            progressPaint.setStrokeWidth(strokeWidth);

            // The share is taken in Celsius, the unit the temperature comes in whatever the
            // setting: converting both ends to Fahrenheit would change it.
            float temperatureCurrent = temperature;
            float temperatureMax = 60;
            // The sweep is the share of temperatureMax spread across the 270-degree track that
            // starts at 135 degrees: 30 of 60 gives 135 degrees. The sweep is not clamped.
            canvas.drawArc(rect, 135, temperatureCurrent * 270 / temperatureMax, false, progressPaint);
            canvas.drawText("" + temperatureText, (width/2), height/2 + (fontHeight/3), textPaint);
            textPaint.setTextSize(fontHeight / 2f);
            canvas.drawText(temperatureUnit, (width/2), height/2 + (fontHeight/1), textPaint);
        }
        else if(mode == 3) {
            // Voltage is whole volts, so the arc moves in 27-degree steps; 4 V sweeps 270 * 4 / 10
            // = 108 degrees.
            float fontHeight = usableHeight / 3;
            textPaint.setTextSize(fontHeight);
            canvas.drawArc(rect, 135, 270, false, trackPaint);
            progressPaint.setColor(Colors.COLOR_ORANGE_LIGHT);
            progressPaint.setStrokeWidth(strokeWidth);
            canvas.drawArc(rect, 135, (270 * voltage/10f), false, progressPaint);
            canvas.drawText("" + voltageText, (width/2), height/2 + (fontHeight/3), textPaint);
            textPaint.setTextSize(fontHeight / 2f);
            canvas.drawText("V", (width/2), height/2 + (fontHeight/1), textPaint);
        }
        else if(mode == 1) {
            // The rate arc starts at the top on the full outer ring, with the track and both texts
            // drawn.
            drawGaugeArc(canvas, usableHeight, rect,
                width, height, strokeWidth, -90, false);
        }
        else if(mode == 4) {
            canvas.drawArc(rect, -90, 360, false, trackPaint);
            // Truncated to whole degrees: level 40 gives 144 - 90 = 54.
            int levelEndAngle = (int)(level * 360 / 100f) - 90;

            RectF smallRect = new RectF();
            smallRect.bottom = rect.bottom - strokeWidth;
            smallRect.top = rect.top + strokeWidth;
            smallRect.left = rect.left + strokeWidth;
            smallRect.right = rect.right - strokeWidth;

            progressPaint.setColor(Colors.COLOR_BLUE_LIGHT);
            progressPaint.setStrokeWidth(strokeWidth);

            // When charging, the faint wedge covers the share not yet reached, from the level end
            // over (100 - level) percent; level 40 gives 216 degrees from 54. Otherwise the wedge
            // covers the level itself.
            if(reversed) {
                fillPaint.setColor(Colors.COLOR_WHITE_FAINT);
                canvas.drawArc(rect, levelEndAngle, (100 - level)/100f * 360, true, fillPaint);
                progressPaint.setColor(Colors.COLOR_BLUE_LIGHT);
                canvas.drawArc(rect, -90, (level * 360/ 100f), false, progressPaint);
            }
            else {
                fillPaint.setColor(Colors.COLOR_WHITE_FAINT);
                canvas.drawArc(rect, -90, (level * 360/ 100f), true, fillPaint);
                progressPaint.setColor(Colors.COLOR_BLUE_LIGHT);
                canvas.drawArc(rect, -90, (level * 360/ 100f), false, progressPaint);
            }
            float fontHeight = usableHeight / 3;
            // Labels over five characters use a quarter of the diameter instead of a third.
            if(label.length() > 5) {
                fontHeight = usableHeight / 4;
            }
            textPaint.setTextSize(fontHeight);
            canvas.drawText(label, (width/2), height/2 + (fontHeight/3), textPaint);
        }
    }

    /**
     * Voltage and temperature are truncated to whole numbers for the arcs, while the preformatted
     * texts are shown as passed. The charging flag becomes reversed.
     */
    public final void updateValues(int level, String label,
            float voltage, String voltageText,
            float temperature, String temperatureText, String temperatureUnit,
            String unit, double currentActual, String primaryText, String secondaryText,
            boolean charging) {

        this.voltage = (int)voltage;
        this.voltageText = voltageText;
        this.temperature = (int)temperature;
        this.temperatureText = temperatureText;
        this.temperatureUnit = temperatureUnit;
        this.current = (float)currentActual;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.level = level;
        reversed = charging;
        this.label = label;
        this.unit = unit;
        invalidate();
    }

    /**
     * Maps a Battery onto updateValues: level is rounded to whole percent, the time-remaining text
     * becomes the mode 4 label, percent per hour feeds current, and unit picks the temperature
     * formatting.
     */
    public final void bindBattery(Battery battery, String unit) {
        updateValues(Math.round(battery.level),
            battery.getTimeRemainingText(),
            battery.getVoltage(),
            battery.formatVoltage(),
            battery.getTemperature(),
            battery.formatTemperature(unit),
            Battery.temperatureUnit(unit),
            unit,
            battery.getPercentPerHour(),
            battery.formatPercentPerHour(),
            Battery.percentPerHourUnit(),
            battery.isCharging());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();

        // Reserves one twentieth of the smaller side for border and shadow; the division is done
        // on ints first, so 199 gives 9.
        float borderAndShadow = Math.min(width, height) / 20;
        drawGauge(width, height, canvas, borderAndShadow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec),
                             measureSize(heightMeasureSpec));
    }
}
