/*
 * A popup list of four sort options, identified by the indexes 0 to 3, that reports choices back
 * to the owning PaymentRechargeActivity. Picking a different row stores its index, redraws the
 * rows, closes the popup and passes the row's label to updateSortFilter. Every dismissal also
 * calls resetFilterSortTv with whether the index differs from 0. resetFilter puts the selection
 * back to index 0 without notifying the activity.
 */
package com.norronex.activity.paymentNotice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norronex.util.DisplayUtil;
import com.qmuiteam.qmui.widget.QMUIWrapContentListView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.aldemex.libvanke.adapter.CommonAdapter;
import com.aldemex.libvanke.adapter.ViewHolder;
import com.aldemex.wyguide.R;

import java.util.Arrays;

public class PaymentRechargeSortPopup {

    /**
     * 0 is the default sort, and the dismiss listener treats any other value as an active sort.
     */
    int mSelIndex = 0;
    PaymentRechargeActivity mContext;
    QMUIPopup mPopup;
    BaseAdapter mAdapter;

    public PaymentRechargeSortPopup(PaymentRechargeActivity context) {

        mContext = context;

        // The list view is given a 250 dp value converted to pixels, to cap its height.
        ListView listView = new QMUIWrapContentListView(mContext, DisplayUtil.dp2px(250));
        mAdapter = getAdapter();
        listView.setAdapter(mAdapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Tapping the row that is already selected does nothing and leaves the popup open.
                if (mSelIndex != i) {
                    mSelIndex = i;
                    BaseAdapter adapter = (BaseAdapter) adapterView.getAdapter();
                    adapter.notifyDataSetChanged();
                    onDataChange();
                }
            }
        });

        listView.setDivider(null);

        // The popup is as wide as the screen, with no arrow, shadow, corner radius or animation,
        // and it dims the content behind it to 0.5.
        mPopup = QMUIPopups.popup(mContext, DisplayUtil.getScreenWidth())
                .view(listView)
                .animStyle(0)
                .preferredDirection(0)
                .shadow(false)
                .arrow(false)
                .dimAmount(0.5f)
                .radius(0)
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // This runs on every dismissal, including the one started by onDataChange,
                        // so the activity learns whether a sort other than the default is active.
                        mContext.resetFilterSortTv(mSelIndex!=0);
                    }
                });
    }

    /**
     * getName turns the index into the label text that is passed to the activity.
     */
    private void onDataChange() {

        mPopup.dismiss();

        String name = getName(mSelIndex);

        mContext.updateSortFilter(name);
    }

    /**
     * Only the popup's own state and rows are reset here. The activity is not called, so the
     * caller updates its own display.
     */
    public void resetFilter(){
        mSelIndex = 0;
        mAdapter.notifyDataSetChanged();
    }

    public void show(View view) {
        mPopup.show(view);
    }

    private BaseAdapter getAdapter() {
        // The items are the Integers 0 to 3, so each item's value equals its position and can be
        // compared directly with mSelIndex. The selected row gets the primary colour and a visible
        // marker image.
        return new CommonAdapter<Integer>(mContext, R.layout.payment_sort_popup_item, Arrays.asList(0, 1, 2, 3)) {
            @Override
            protected void convert(ViewHolder viewHolder, Integer name, int position) {
                TextView tv = viewHolder.getView(R.id.name_tv);
                tv.setText(getName(name));
                tv.setTextColor(ContextCompat.getColor(tv.getContext(),
                        name == mSelIndex ? com.valletra.R.color.colorPrimary : R.color.delivery_primary_text_color));

                viewHolder.setVisible(R.id.img, name == mSelIndex);
            }
        };
    }

    /**
     * Maps each index 0 to 3 to its fixed label. Any other index gives an empty string.
     */
    private String getName(int position) {
        switch (position) {
            case 0:
                return "推荐排序";
            case 1:
                return "房号顺序";
            case 2:
                return "欠费金额从高到低";
            case 3:
                return "欠费时间从久到近";
        }
        return "";
    }

}
