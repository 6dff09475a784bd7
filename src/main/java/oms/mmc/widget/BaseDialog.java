/*
 * Builds the whole frame in the constructor, a vertical layout of title text, a middle FrameLayout
 * and an OK button, then installs it in onCreate. Layout ids passed to setContentView land in the
 * middle slot. The button's click dismisses the dialog.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog framed by a top view (its title) and a bottom view (a close button); the subclass's
 * content goes between them. Subclasses that draw their own frame hide the two views.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    private final LinearLayout root;
    private final TextView topView;
    private final Button bottomView;
    private final FrameLayout content;

    public BaseDialog(Context context) {
        // Theme 0 means the default dialog theme.
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        topView = new TextView(context);
        content = new FrameLayout(context);
        bottomView = new Button(context);
        bottomView.setText(android.R.string.ok);
        bottomView.setOnClickListener(this);
        root.addView(topView);
        root.addView(content);
        root.addView(bottomView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and the setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Removing the old views first makes each call replace the middle content, while the title
        // and button stay.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the top view changes; the window's own title bar is turned off in onCreate.
        topView.setText(title);
    }

    public View getTopView() {
        return topView;
    }

    public View getBottomView() {
        return bottomView;
    }

    /** The bottom view closes the dialog. */
    @Override
    public void onClick(View v) {
        if (v == bottomView) {
            dismiss();
        }
    }
}
