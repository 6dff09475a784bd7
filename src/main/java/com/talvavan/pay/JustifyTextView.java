/*
 * Draws a TextView's text line by line itself, spreading the characters of each wrapped line so
 * that the line fills the measured width. onDraw walks the line breaks of the platform Layout. It
 * keeps the last line and any line ending in a newline left-aligned, and hands the rest to
 * drawJustifiedLine. The two methods share the current baseline and the view width through fields
 * that onDraw sets.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字两者对齐
 */
public class JustifyTextView extends TextView
{

    private int baselineY;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // 将段落的每行文字，按照指定宽度两端对齐
    private void drawJustifiedLine(Canvas canvas, int start, String line, float lineWidth)
    {
        float currentX = 0f;
        // 如果段落起始有缩进字符(目前仅针对 2个空格)
        if (startsWithIndent(start, line))
        {
            canvas.drawText("  ", currentX, baselineY, getPaint());
            currentX += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
        }
        int paddingPoint = 0;
        // 如果段落起始有中文全角对齐文字(目前仅针对 2个中文空格 开头)
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　')
        {
            paddingPoint = 2;
            String startStr = line.substring(0, 2);
            float startWidth = StaticLayout.getDesiredWidth(startStr, getPaint());
            canvas.drawText(startStr, currentX, baselineY, getPaint());
            currentX += startWidth;
        }
        // 计算每一个字之间的距离，(整个宽度 - 文本内容的宽度) / 个数
        float d = (viewWidth - lineWidth) / (line.length() - 1);
        // Each character moves the pen by its own width plus d = (viewWidth - lineWidth) /
        // (line.length() - 1), e.g. (300 - 280) / 10 = 2 px for 11 characters. lineWidth still
        // includes any two-space indent drawn above, and the length still counts the two
        // full-width spaces already drawn as one block.
        for (int i = paddingPoint; i < line.length(); i++)
        {
            String letter = String.valueOf(line.charAt(i));
            // 获取字符宽度
            float letterWidth = StaticLayout.getDesiredWidth(letter, getPaint());
            // 绘制字符串
            canvas.drawText(letter, currentX, baselineY, getPaint());
            // 移动X坐标
            currentX += letterWidth + d;
        }
    }

    /**
     * 段落是否是以空字符开头
     */
    private boolean startsWithIndent(int start, String line)
    {
        // Only the line's own characters are checked, and a line of three or fewer characters
        // never counts as indented.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * 判断是不是段落的结尾字符
     */
    private boolean isJustifiable(String line)
    {
        // Null, empty and newline-terminated lines return false, so paragraph ends are drawn
        // without stretching.
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // super.onDraw is not called, so the text is drawn only by this method. The paint first
        // takes the current text colour and drawable state.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = this.getMeasuredWidth();
        String text = this.getText().toString();
        baselineY = 0;
        baselineY += getTextSize();   //基准线
        Layout layout = getLayout();
        if (layout == null)
        {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        // The line step is ceil(descent - ascent), scaled by the layout's spacing multiplier plus
        // its extra spacing and truncated to int, e.g. 20 px with 1.2 and 4 gives 28 px.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++)
        {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            if (!isJustifiable(line) || i >= layout.getLineCount() - 1)
            {
                canvas.drawText(line, 0f, baselineY, paint);
            }
            else
            {
                drawJustifiedLine(canvas, lineStart, line, width);
            }
            baselineY += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }
}
