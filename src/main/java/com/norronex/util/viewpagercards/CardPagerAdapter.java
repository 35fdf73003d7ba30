/*
 * Feeds a ViewPager with one inflated read_meter_adapter page per CardItem and forwards each
 * page's add, equal and edit taps to one listener. instantiateItem inflates the page, adds it to
 * the container, binds the item and wires the clicks. destroyItem removes that same view, and
 * isViewFromObject works because the page view is itself the key object. bind picks the add layout
 * or the edit layout from the current reading and the unchanged flag, and shows the edit button
 * only when isEditAble is set. Nothing here calls notifyDataSetChanged after the list changes.
 */
package com.norronex.util.viewpagercards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter {


    private List<CardItem> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read only in bind, so pages that already exist keep their old edit-button visibility until
     * they are instantiated again.
     */
    private boolean isEditAble = false;


    public boolean isEditAble() {
        return isEditAble;
    }

    public void setEditAble(boolean editAble) {
        isEditAble = editAble;
    }

    /**
     * Keeps the caller's list itself rather than a copy; getCount and instantiateItem read it
     * directly, so a null list fails in getCount.
     */
    public void setmData(List<CardItem> mData) {
        this.mData = mData;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<CardItem> getmData() {
        return mData;
    }

    /**
     * Writes the same field as setmOnItemClickListener, so whichever is called last wins.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public CardPagerAdapter() {

        mData = new ArrayList<>();
    }


    public void addCardItem(CardItem item) {

        mData.add(item);
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View view = layoutInflater.inflate(R.layout.read_meter_adapter, container, false);
        // The view must be in the container before it is returned, because the returned view is
        // the key that isViewFromObject compares.
        container.addView(view);
        bind(mData.get(position), view, position);
        ConstraintLayout add_layout = view.findViewById(R.id.add_layout);
        TextView add_read_meter = view.findViewById(R.id.add_read_meter);
        TextView equal_read_meter = view.findViewById(R.id.equal_read_meter);

        add_read_meter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set; the field is read at click time, so a
                // listener set later also works for pages already created.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAddItemClick(v, position);
                }
            }
        });


        equal_read_meter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onEqualItemClick(v, position);
                }
            }
        });
        TextView edit_meter = view.findViewById(R.id.edit_meter);
        edit_meter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onEditItemClick(v, position);
                }
            }
        });


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    private void bind(CardItem item, View view, int position) {
        TextView currentMeterNum = view.findViewById(R.id.currentMeterNum);
        TextView serial_no = view.findViewById(R.id.serial_no);
        TextView name = view.findViewById(R.id.name);
        TextView content = view.findViewById(R.id.content);
        TextView read_meter_success_icon = view.findViewById(R.id.read_meter_success_icon);
        ConstraintLayout add_layout = view.findViewById(R.id.add_layout);
        RelativeLayout edit_layout = view.findViewById(R.id.edit_layout);


        currentMeterNum.setText(item.getCurrentMerter());
        // An empty reading with the unchanged flag set replaces the blank text with a fixed
        // no-change label.
        if (TextUtils.isEmpty(item.getCurrentMerter()) && item.isEqualTAG()) {
            currentMeterNum.setText("读数无变化");
        }
        serial_no.setText(item.getMeterNo());
        name.setText(item.getMeterName());

        //显示上次读数
        if (TextUtils.isEmpty(item.getLastMeterNumber())) {
            content.setText("上期读数  " + "无");
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("上期读数 ").append(item.getLastMeterNumber()).append("  /  ").append(item.getLastMeterDate());
            content.setText(builder.toString());
        }

        // A null reading is caught by isEmpty before equals is reached. For example, "0" with the
        // flag false shows the add layout and hides the edit layout and icon, while "0" with the
        // flag true shows the edit layout and icon.
        if ((TextUtils.isEmpty(item.getCurrentMerter()) || item.getCurrentMerter().equals("0")) && !item.isEqualTAG()) {
            add_layout.setVisibility(View.VISIBLE);
            edit_layout.setVisibility(View.GONE);
            read_meter_success_icon.setVisibility(View.GONE);
        } else {
            add_layout.setVisibility(View.GONE);
            edit_layout.setVisibility(View.VISIBLE);
            read_meter_success_icon.setVisibility(View.VISIBLE);
        }
        //    系统编辑按钮

        TextView edit_meter = view.findViewById(R.id.edit_meter);
        if (isEditAble) {
            edit_meter.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so toggling edit mode does not shift the layout.
            edit_meter.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    /**
     * Each callback receives the tapped view and the page position captured when that page was
     * instantiated.
     */
    public interface OnItemClickListener {

        void onAddItemClick(View view, int position);

        void onEqualItemClick(View view, int position);

        void onEditItemClick(View view, int position);

    }

}
