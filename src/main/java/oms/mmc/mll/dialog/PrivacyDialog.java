/*
 * Privacy consent dialog that cannot be closed by the back key or an outside touch, so the user
 * must press one of its three buttons. onCreate fills the body from a string resource formatted
 * with three manifest metadata values. It then wires debounced listeners: one opens the full
 * privacy page and keeps the dialog open, one closes without recording anything, and one stores
 * consent under the preference key sp_agree_privacy before closing.
 */
package oms.mmc.mll.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.mll.activity.PrivacyActivity;
import oms.mmc.mailingling.lia_base.R;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.DebounceClickListener;
import oms.mmc.util.PreferenceUtils;

public class PrivacyDialog extends TranslucentDialog {
    
    private TextView contentText;

    public PrivacyDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentText = (TextView) findViewById(R.id.dialog_privacy_content);


        String company = ActivityUtils.getMetaData(getContext(), "COMPANY");
        String companySmall = ActivityUtils.getMetaData(getContext(), "COMPANY_SMALL");
        String APP_NAME = ActivityUtils.getMetaData(getContext(), "APP_NAME");
        contentText.setText(getContext().getString(R.string.privacy, company, companySmall, APP_NAME));

        findViewById(R.id.dialog_privacy_complete).setOnClickListener(new DebounceClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The dialog stays on screen beneath the started page, so coming back leaves the
                // user at the same choice.
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                getContext().startActivity(intent);
            }
        });

        findViewById(R.id.dialog_privacy_skip).setOnClickListener(new DebounceClickListener() {
            @Override
            protected void onViewClick(View v) {
                PrivacyDialog.this.dismiss();
            }
        });

        findViewById(R.id.dialog_privacy_agree).setOnClickListener(new DebounceClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Consent is saved before dismissing; the skip button leaves this key unset.
                PreferenceUtils.put(getContext(), "sp_agree_privacy", true);
                PrivacyDialog.this.dismiss();
            }
        });
    }
}
