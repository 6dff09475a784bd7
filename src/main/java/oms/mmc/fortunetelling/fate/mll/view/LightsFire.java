/*
 * Draws a flickering flame by stretching a bitmap over a fan of four triangles whose shared center
 * vertex and top texture edge move at random on each draw. onSizeChanged scales the bitmap to the
 * view, installs it as the paint's shader and lays out the base vertex and texture points. onDraw
 * then changes the center point, the top texture window and the alpha, and draws the mesh scaled
 * toward the bottom center.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import oms.mmc.util.DeviceUtils2;
import oms.mmc.mll.util.RandomUtil;
import oms.mmc.mailingling.lia_base.R;

/**
 * 灯火效果
 *
 */
public class LightsFire extends View {
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    /**
     * Fan around vertex 0 through corners 1, 2, 3, 4 and back to 1, giving four triangles that
     * cover the view.
     */
    private final short[] indices = new short[]{0, 1, 2, 3, 4, 1};
    private final float[] vertices = new float[10];
    private final float[] texCoords = new float[10];
    private Bitmap flameBitmap;
    private int flameWidth;

    public LightsFire(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Canvas.drawVertices, used in onDraw, is not drawn by hardware-accelerated canvases on
        // older Android versions, so this view renders in software.
        if (DeviceUtils2.isHoneycombOrLater()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        flameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.taisui_deng_huo);
    }

    private void setPoint(float[] points, int position, float x, float y) {
        points[position * 2 + 0] = x;
        points[position * 2 + 1] = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        paint.setAlpha(205 + RandomUtil.randomInt(50));
        float[] point = new float[]{
                getWidth() * 0.4f + RandomUtil.randomInt((int) (getWidth() * 0.2f)),
                getHeight() * 0.48f + RandomUtil.randomInt((int) (getHeight() * 0.12f))};
        // The random point is in screen space; mapping it through the inverse keeps it there once
        // matrix is concatenated below.
        inverseMatrix.mapPoints(point);
        setPoint(vertices, 0, point[0], point[1]);
        int offset = RandomUtil.randomInt(flameWidth);
        // Points 1 and 2 shift by the same offset, sliding a top window of width - flameWidth
        // across the texture so the flame tip sways.
        setPoint(texCoords, 1, offset, 0);
        setPoint(texCoords, 2, getWidth() - flameWidth + offset, 0);

        canvas.concat(matrix);
        // Shrinks the flame toward the bottom center of the view.
        canvas.scale(0.6f, 0.7f, getWidth() / 2, getHeight());
        canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, 10, vertices, 0, texCoords, 0,
                null, 0, indices, 0, 6, paint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            final float width = w;
            final float height = h;
            // E.g. width 200: flameWidth 30, so the base top texture edge runs from 15 to 185.
            flameWidth = (int) (0.15f * width);
            if (flameBitmap != null) {
                // Scaled to the view size so texture coordinates can be given in view pixels.
                flameBitmap = Bitmap.createScaledBitmap(flameBitmap, (int) width, (int) height, true);
                BitmapShader shader = new BitmapShader(flameBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                paint.setShader(shader);

                setPoint(texCoords, 0, width / 2, height / 2);
                setPoint(texCoords, 1, flameWidth / 2, 0);
                setPoint(texCoords, 2, width - flameWidth / 2, 0);
                setPoint(texCoords, 3, width, height);
                setPoint(texCoords, 4, 0, height);

                setPoint(vertices, 0, width / 2, height / 2);
                setPoint(vertices, 1, 0, 0);
                setPoint(vertices, 2, width, 0);
                setPoint(vertices, 3, width, height);
                setPoint(vertices, 4, 0, height);

                matrix.invert(inverseMatrix);
            }
        }
    }
}
