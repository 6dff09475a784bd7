package com.velviria.talvavan.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velviria.talvavan.login.R;

public class EditNickNameView extends LinearLayout {

    private EditText nickNameEdit;

    public EditNickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditNickNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.talvavan_profile_edit_nick_name_layout, this);
        nickNameEdit = findViewById(R.id.talvavan_profile_nick_name_et);
    }

    /**
     * Leading and trailing whitespace is removed, so input made only of spaces comes back empty.
     */
    public String getName() {
        return nickNameEdit.getText().toString().trim();
    }

    /**
     * A null or empty name leaves the current text untouched. Otherwise the cursor moves to the
     * end of the name.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            nickNameEdit.setText(name);
            nickNameEdit.setSelection(name.length());
        }
    }
}
