/*
 * Holds one tab's id, title and optional color state list, and inflates its view on request. The
 * tab id becomes the view id, which TitleIndicator uses as the tab's index.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oms.mmc.mailingling.lia_base.R;

public class TabItem {

    private int tabId;
    private String title;//tab的标题名
    private int textColorRes;//文字颜色（选中和未选中）
    private View itemView;
    private TextView titleView;

    public TabItem(int tabId, String title, int textColorRes) {
        this.title = title;
        this.tabId = tabId;
        this.textColorRes = textColorRes;
    }

    /**
     * 创建对应主题色的tabItem
     *
     * @param inflater     布局填充
     * @param parentLayout parentLayout
     * @return View
     */
    public View createView(LayoutInflater inflater, ViewGroup parentLayout) {
        // The parent is passed so layout params are generated, but attachToRoot is false, so the
        // caller adds the view itself.
        itemView = inflater.inflate(R.layout.tab_item, parentLayout, false);
        titleView = (TextView) (itemView.findViewById(R.id.tab_name));
        // A textColorRes of 0 keeps the text color from the layout.
        if (textColorRes != 0) {
            titleView.setTextColor(parentLayout.getResources().getColorStateList(textColorRes));
        }
        titleView.setText(title);
        // TitleIndicator selects a tab by this id, so it must match the tab's position among the
        // children.
        itemView.setId(tabId);
        return itemView;
    }
}
