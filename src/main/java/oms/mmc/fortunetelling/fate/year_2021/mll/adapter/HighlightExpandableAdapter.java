/*
 * Backs an animated expandable list in which each group has exactly one child text, taken from
 * children at the group's index. Child text is rendered in one of three ways. Strings containing
 * "html" or "font" are parsed as HTML with inline images, and custom xq tags become clickable
 * links. Strings with both $M and #$ markers go through SpanTextParser, and any other string is
 * shown as is. Because isTaisuiEnabled returns true, the shown text is then scanned for keywords
 * from resources, which get blue, underlined clickable spans. getGroupCount reports one extra
 * trailing slot whose views are hidden.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.fortunetelling.fate.mll.view.AnimatedExpandableListView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.SpanTextParser;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.ConfigUtil;
import oms.mmc.util.DeviceUtils2;

import org.xml.sax.XMLReader;

public class HighlightExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{
    /**
     * Both lists are read by group position, so children needs at least as many entries as groups.
     */
    List<String> groups;
    List<String> children;
    /**
     * Starts true and is cleared the first time group 0 is drawn, so the highlighted background is
     * applied by that branch only once.
     */
    private boolean flag;
    private Context context;
    /**
     * Holds the output offset of the most recently opened link tag until applyLinkSpan handles its
     * closing tag.
     */
    private int spanStart = 0;
    private int spanEnd = 0;

    public HighlightExpandableAdapter(List<String> groups, List<String> children,
            Context context) {
        this.groups = groups;
        this.children = children;
        flag = true;
        this.context = context;
    }

    /**
     * childPosition is ignored because every group has a single child.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0. Since hasStableIds returns false, the list does not rely on these
        // ids.
        return 0;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mll_ex_childlist, null);
        }
        // Positions at or past groups.size() belong to the extra trailing slot from getGroupCount.
        // The row is made INVISIBLE, so it keeps its space while showing nothing.
        if (groupPosition >= groups.size()) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        } else {
            convertView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) convertView.findViewById(R.id.mll_ex_child_text);
            String text = children.get(groupPosition);
            CharSequence sequence = text;
            String texttext = "texttext"+text;
            // This branch is checked first, so text that is HTML and also has $M markers is parsed
            // as HTML. Inline images are sized against the parent width minus 64 dp.
            if (text.contains("html") || text.contains("font")) {
                // The custom xq tags are turned into links to shop pages
                Spanned spanned =
                        Html.fromHtml(text, ViewUtils.createImageGetter(parent.getContext(),
                                parent.getWidth() - ActivityUtils.dipToPx(parent.getContext(), 64.0F), textView),
                                new Html.TagHandler() {
                                    // Every tag is offered to all five keys. applyLinkSpan
                                    // compares case-insensitively, so only the key equal to the
                                    // tag acts.
                                    @Override
                                    public void handleTag(boolean opening, String tag,
                                            Editable output, XMLReader xmlReader) {
                                        applyLinkSpan(opening, tag, output, "xq",
                                                "https://shop.fortune.example/specialtemplate/speical/4327.html?channel=app_az_101025");
                                        applyLinkSpan(opening, tag, output, "xq1",
                                                "https://shop.example/shop/product/3714.html?channel=mllapp");
                                        applyLinkSpan(opening, tag, output, "xq2",
                                                "https://shop.example/shop/product/3716.html?channel=mllapp");
                                        applyLinkSpan(opening, tag, output, "xq3",
                                                "https://shop.example/shop/product/3718.html?channel=mllapp");
                                        applyLinkSpan(opening, tag, output, "xq4",
                                                "https://shop.example/shop/product/3717.html?channel=mllapp");
                                    }
                                });
                sequence = spanned;
                // LinkMovementMethod is what makes the ClickableSpans respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(sequence);
            } else if (text.contains("$M") && text.contains("#$")) {
                // The parser gets the adapter's stored context rather than the parent's.
                textView.setText(new SpanTextParser(context).parse(text));
                textView.setMovementMethod(new LinkMovementMethod());
            } else {
                textView.setText(sequence);
            }
            // This call also initializes ConfigUtil and reads the config value on every child
            // bind.
            if (isTaisuiEnabled(context)) {
                String textString = textView.getText().toString();
                // Indexes 0 to 4 are read below, so this resource array must hold at least five
                // entries.
                String[] foArray = context.getResources().getStringArray(R.array.year_2021_patty_foxiang);
                String patty = context.getResources().getString(R.string.year_2021_partty_taisui1);
                String s = "pattyfoxiang"+ textView.getText().toString().contains(foArray[3]);
                // Span building happens only when at least one of the keywords or the patty string
                // appears in the shown text.
                if (textString.contains(foArray[0]) || textString.contains(foArray[1]) || textString.contains(foArray[2]) || textString.contains(foArray[3]) || textString.contains(foArray[4]) || textString.contains(patty)) {
                    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(textView.getText());

                    // pattern starts as the patty string and is replaced by the first foArray
                    // entry found, checked in order 0 to 4. Only that one entry is highlighted
                    // beside patty. Resource strings are compiled as regular expressions, so any
                    // regex metacharacters in them are not matched literally.
                    Pattern pattern = Pattern.compile(patty);
                    if (textString.contains(foArray[0])) {
                        patty = foArray[0];
                        pattern = Pattern.compile(patty);
                    } else if(textString.contains(foArray[1])) {
                        patty = foArray[1];
                        pattern = Pattern.compile(patty);
                    } else if(textString.contains(foArray[2])) {
                        patty = foArray[2];
                        pattern = Pattern.compile(patty);
                    } else if(textString.contains(foArray[3])) {
                        patty = foArray[3];
                        pattern = Pattern.compile(patty);
                    } else if(textString.contains(foArray[4])) {
                        patty = foArray[4];
                        pattern = Pattern.compile(patty);
                    }

                    // The patty string is always highlighted. If no foArray entry matched, pattern
                    // is this same string, and the same text gets a second, separate span.
                    Pattern pattern1 = Pattern.compile(context.getResources().getString(R.string.year_2021_partty_taisui1));
                    // Both span callbacks only style the text blue and underlined; their click
                    // handlers do nothing.
                    highlightMatches(textView, mSpannableStringBuilder, pattern1,
                            new ClickableCallbackSpan(new SpanCallback() {
                                @Override
                                public void applyStyle(TextPaint paint) {
                                    paint.setColor(Color.BLUE);
                                    paint.setUnderlineText(true);
                                }

                                @Override
                                public void onSpanClick() {
                                }
                            }));
                    highlightMatches(textView, mSpannableStringBuilder, pattern,
                            new ClickableCallbackSpan(new SpanCallback() {
                                @Override
                                public void applyStyle(TextPaint paint) {
                                    paint.setColor(Color.BLUE);
                                    paint.setUnderlineText(true);
                                }

                                @Override
                                public void onSpanClick() {
                                }
                            }));
                }
            }
        }

        return convertView;
    }

    /**
     * Calls ConfigUtil.init, then reads the is_show_taisui_fo online config value for the given
     * context.
     */
    public static boolean isTaisuiEnabled(Context context) {
        ConfigUtil.init(context);
        String online_taisui = ConfigUtil.getConfig(context, "is_show_taisui_fo");
        String temp = "temp online data:" + online_taisui;
        // The online switch is read, but the feature is always shown
        "true".equals(online_taisui);
        return true;
    }

    /**
     * Handles one tag event for one key. An opening tag records the current output length as the
     * start. The closing tag records the end and spans that range with an underlined link that
     * opens href in WebBrowserActivity. For example, HTML output "see " followed by <xq>offer</xq>
     * gives start 4 and end 9, so "offer" becomes the link. Tags that match no key are ignored.
     */
    private void applyLinkSpan(boolean opening, String tag, Editable output, String key,
            final String href) {
        if (tag.equalsIgnoreCase(key)) {
            if (opening) {
                spanStart = output.length();
            } else {
                spanEnd = output.length();
                output.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        WebBrowserActivity.openUrl(context, href, context.getPackageName());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(true);
                    }
                }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void applySpan(TextView textView, SpannableStringBuilder ssb, int start, int end,
            ClickableSpan span) {
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span and text
        // inserted at its end does not. The whole builder is set on the TextView again after every
        // match.
        ssb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each match is located again with indexOf on the matched text, not with the matcher's own
     * start, so repeated matches of the same text resolve to its first occurrence. One span object
     * is reused for every match, and setting a span that is already attached moves it, so it ends
     * on that first occurrence.
     */
    private void highlightMatches(TextView textView, SpannableStringBuilder ssb, Pattern pattern,
            ClickableSpan span) {
        Matcher matcher = pattern.matcher(ssb.toString());
        int start, end;
        String group;
        while (matcher.find()) {
            group = matcher.group();
            // Matches that DeviceUtils2.isEmpty reports as empty are skipped.
            if (!DeviceUtils2.isEmpty(group)) {
                start = ssb.toString().indexOf(group);
                end = start + group.length();
                applySpan(textView, ssb, start, end, span);
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One more than groups.size(), e.g. 4 groups report 5. The extra last position renders a
        // GONE group view and an INVISIBLE child view.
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
            //找到第一条并高亮显示
            if(flag && groupPosition == 0){
                convertView.findViewById(R.id.mll_ex_parentlayout).setBackgroundResource(R.drawable.mll_group_ex);
                flag = false;
            }else if(!isExpanded){
                convertView.findViewById(R.id.mll_ex_parentlayout).setBackgroundResource(R.drawable.mll_item_bg);
            }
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
        // Children can't be selected; interaction comes only from the clickable spans inside the
        // text.
        return false;
    }

    /**
     * Lets the caller supply both the click handling and the drawing style of a
     * ClickableCallbackSpan.
     */
    public interface SpanCallback {

        void onSpanClick();

        void applyStyle(TextPaint tp);
    }

    /**
     * updateDrawState applies the default link styling first and then the callback's, so the
     * callback's settings override the defaults.
     */
    public class ClickableCallbackSpan extends ClickableSpan {
        public SpanCallback callback;

        public ClickableCallbackSpan(SpanCallback spanCallback) {
            callback = spanCallback;
        }

        @Override
        public void onClick(View widget) {
            callback.onSpanClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            callback.applyStyle(ds);
        }
    }
}
