package com.common.recyclerview.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.recycleview.R;

/**
 * Every constructor inflates sample_emptyview into this layout, so the default tips text shows
 * without any further call.
 */
public class SampleEmptyView extends RelativeLayout {

    public SampleEmptyView(Context context) {
        super(context);
        init(context);
    }

    public SampleEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SampleEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context){
        inflate(context, R.layout.sample_emptyview,this);
    }

    /**
     * Inflates with this view as root unless the layout is already present. findViewById then searches this view's whole subtree and
     * sets the first empty_data_tips it finds.
     */
    public void init(Context context,String tips){
        View view = findViewById(R.id.empty_data_tips) != null ? this : inflate(context, R.layout.sample_emptyview,this);
        TextView mTextView = (TextView) view.findViewById(R.id.empty_data_tips);
        mTextView.setText(tips);
    }

}
