/*
 * A horizontal bar built in code: a left button labelled 返回, a centred title that takes the spare
 * width, and an empty right button. Callers set text and click handlers through the getters.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A top bar: a back button, the title and a right button. */
public class MMCTopBarView extends LinearLayout {

    private final Button leftButton;
    private final TextView topTextView;
    private final Button rightButton;

    /**
     * The AttributeSet constructor lets the bar be inflated from XML.
     */
    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        leftButton.setText("返回");
        addView(leftButton);
        topTextView = new TextView(context);
        topTextView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the title all the space the two buttons leave.
        addView(topTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButton = new Button(context);
        addView(rightButton);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public TextView getTopTextView() {
        return topTextView;
    }

    public Button getRightButton() {
        return rightButton;
    }
}
