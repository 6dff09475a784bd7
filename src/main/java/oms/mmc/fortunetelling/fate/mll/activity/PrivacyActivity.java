/*
 * Shows the privacy policy. onCreate fills the new_privacy_policy_content string with the COMPANY
 * and COMPANY_SMALL manifest metadata, renders it as HTML into the content TextView, and retitles
 * the top bar captured in setupTopTitle.
 */
package oms.mmc.fortunetelling.fate.mll.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.mailingling.lia_base.R;
import oms.mmc.util.ActivityUtils;

public class PrivacyActivity extends BaseMMCActivity {

    private TextView contentView;
    private TextView titleView;

    private Spanned buildPolicyText(String titleInfo) {
        // On API 24 and above, flags 0 selects legacy HTML mode; older versions use the
        // single-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(titleInfo, 0) :
                Html.fromHtml(titleInfo);
    }

    @Override
    protected void setupTopTitle(TextView titleTV) {
        this.titleView = titleTV;
        super.setupTopTitle(titleTV);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_content);
        contentView = findViewById(R.id.name_pricy_content);

        String corp = ActivityUtils.getMetaData(this, "COMPANY");
        String smallName = ActivityUtils.getMetaData(this, "COMPANY_SMALL");

        Spanned builtText = buildPolicyText(
                getString(
                        R.string.new_privacy_policy_content,
                        corp,
                        smallName));

        contentView.setText(builtText);
        // titleView is set only if setupTopTitle was called during super.onCreate, so a screen
        // without a top title is left alone.
        if (titleView != null)
            titleView.setText(getString(R.string.mml_privacy_title));
    }
}
