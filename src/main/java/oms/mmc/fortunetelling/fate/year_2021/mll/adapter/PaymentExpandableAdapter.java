/*
 * Backs an animated expandable list in which each group has one child text, with content gated by
 * payment. The constructor calls MllPayHelper.canAccess once. While access is missing, every group
 * other than defaultLight shows a formatted pay prompt whose taps go to the listener from
 * setClickListener. The defaultLight group always shows its real text and gets the highlighted
 * background the first time it is drawn. Text containing "html" is parsed as HTML with inline
 * images. getGroupCount reports one hidden trailing slot.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.fortunetelling.fate.mll.view.AnimatedExpandableListView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.utils.MllPayHelper;
import oms.mmc.util.ActivityUtils;

public class PaymentExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{
    List<String> groups;
    List<String> children;
    private boolean flag;
    /**
     * Index of the group that is never gated and that receives the one-time highlighted
     * background.
     */
    private int defaultLight;
    /**
     * Captured once in the constructor, so a later change in access shows only in a newly built
     * adapter.
     */
    private boolean unpay;
    /**
     * Stays null until setClickListener is called; it is attached only to pay-prompt children.
     */
    private View.OnClickListener onClickListener;

    public PaymentExpandableAdapter(List<String> groups, List<String> children,
            Context context, int defaultLight) {
        this.groups = groups;
        this.children = children;
        this.defaultLight = defaultLight;
        unpay = !MllPayHelper.canAccess(context, 0);
        flag = true;
    }

    public void setClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mll_ex_childlist, null);
        }
        // Positions at or past groups.size() belong to the extra trailing slot and are made
        // INVISIBLE.
        if (groupPosition >= groups.size()) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        } else {
            convertView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) convertView.findViewById(R.id.mll_ex_child_text);
            String text;
            // Groups other than the default one show a pay hint until paid
            if (groupPosition != defaultLight && unpay) {
                // The else branch clears this listener, because convertView may be a recycled
                // prompt row that still carries it.
                textView.setOnClickListener(onClickListener);
                // Both branches format the same string resource and differ only in the argument
                // passed to it.
                if (AppInfo.getInstance().getCurrentType() == AppInfo.getInstance().getSpecialType()) {
                    text = String.format(parent.getContext().getString(R.string.year_2021_mll_pay_content_pig),
                            "mll_free_pay_yindao_niu");
                } else {
                    text = String.format(parent.getContext().getString(R.string.year_2021_mll_pay_content_pig),
                            "mll_free_pay_yindao");
                }
            } else {
                textView.setOnClickListener(null);
                text = children.get(groupPosition);
            }
            CharSequence sequence = text;
            // Only "html" triggers HTML parsing here, and images are sized against the parent
            // width minus 80 dp.
            if (text.contains("html")) {
                Spanned spanned =
                        Html.fromHtml(text, ViewUtils.createImageGetter(parent.getContext(),
                                parent.getWidth() - ActivityUtils.dipToPx(parent.getContext(), 80.0F)
                                , textView), null);
                // ScrollingMovementMethod lets the text scroll but does not deliver taps to spans.
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                sequence = spanned;
            }
            textView.setText(sequence);

        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One more than groups.size(); getGroupView hides the extra last position with GONE.
        return groups.size()+1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mll_ex_grouplist, null);
        }

        convertView.setVisibility(View.VISIBLE);
        if (groupPosition >= groups.size()) {
            convertView.setVisibility(View.GONE);
        } else {

            convertView.setVisibility(View.VISIBLE);
            final TextView type = (TextView) convertView.findViewById(R.id.mll_ex_groupname);
            type.setText(groups.get(groupPosition));

        }
        // Checked after the visibility branch, so it runs for the trailing slot too. No branch
        // here resets the background afterwards.
        if (flag && groupPosition == defaultLight) {
            convertView.findViewById(R.id.mll_ex_parentlayout).setBackgroundResource(R.drawable.mll_group_ex);
            flag = false;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Always one child per group, matching getChild's one-text-per-group lookup.
        return 1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
