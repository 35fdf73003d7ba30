/*
 * Shows a bottom sheet with eight fixed colour swatches in a four-column grid, marks the one equal
 * to the colour given at construction, and reports the tapped colour to the listener before
 * closing. The constructor builds the whole view through createView, while the listener is read
 * only when a swatch is tapped, so setting it after construction still works. Selection state
 * lives in the checked flag of each bean in colorList, which is the same list handed to the
 * adapter.
 */
package com.norronex.programme.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norronex.programme.entitiy.CanlenderColorBean;
import com.norronex.programme.select.CardListAdapter;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CustomBottomSheetDialogForCalender extends BottomSheetDialog {

    private Context context;

    private RecyclerView recyclerView;

    private CardListAdapter cardListAdapter=new CardListAdapter();

    /**
     * Public and also set through the chainable setter. When it is null, a tap only updates the
     * check and closes the sheet.
     */
    public OnSelectColorListner listner;

    private List<CanlenderColorBean> colorList=new ArrayList<>();


    /**
     * Hex strings compared by exact text, so a colour passed in lowercase or without '#' matches
     * none of them.
     */
    private String colors[]={"#31CD7C","#FDA727","#EA6244","#414351","#7240B2","#D0D24E","#2EB3FD","#D14FBD"};


    private String color;

    public CustomBottomSheetDialogForCalender(Context context,String color) {
        super(context);
        this.context=context;
        this.color=color;
        createView();
    }

    public void createView() {
        View view = getLayoutInflater().inflate(R.layout.calender_bottom_sheet_layout, null);
        setContentView(view);
        // The content view's parent is the sheet container, so the peek height and background are
        // applied to it. The value 900 is in pixels.
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(900);//设置显示高度
        ((View) view.getParent()).setBackgroundColor(context.getResources().getColor(com.aldemex.baseui.R.color.transparent));//设置背景透明
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        recyclerView.setAdapter(cardListAdapter);
        for (int i=0;i<8;i++){
            CanlenderColorBean canlenderColorBean=new CanlenderColorBean();
            canlenderColorBean.color=colors[i];
            // A null or unknown colour leaves all eight swatches unchecked.
            if (canlenderColorBean.color.equals(color))
            {
                canlenderColorBean.checked=true;
            }
            else {
                canlenderColorBean.checked=false;
            }
            colorList.add(canlenderColorBean);
        }
        cardListAdapter.setNewData(colorList);
        cardListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CanlenderColorBean bean=(CanlenderColorBean)adapter.getItem(position);
                for (int i=0;i<colorList.size();i++){
                    // Matching by colour string instead of position leaves exactly the tapped
                    // swatch checked, because the eight colours are distinct.
                    if (bean.color.equals(colorList.get(i).color))
                    {
                        colorList.get(i).checked=true;
                    }
                    else {
                        colorList.get(i).checked=false;
                    }
                }
                cardListAdapter.notifyDataSetChanged();
                // The 300 ms delay lets the redrawn check show before the listener runs and the
                // sheet is dismissed.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listner!=null){
                            listner.onSelectColor(bean.color);
                        }
                        dismiss();
                    }
                },300);

            }
        });

    }


    public CustomBottomSheetDialogForCalender setOnSelectColorListner(OnSelectColorListner listner) {
        this.listner = listner;
        return this;
    }

    public interface OnSelectColorListner {
        void onSelectColor(String color);
    }


}
