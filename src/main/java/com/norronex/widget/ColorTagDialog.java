package com.norronex.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.wyguide.R;

/**
 * The colour tag dialog: the confirm dialog with the three tag colours (color_tag_layout, each
 * swatch's tag is its colour) between the title and the buttons. The current colour is marked;
 * picking one calls onSetTagColor and closes the dialog.
 */
public class ColorTagDialog extends CommonDialog {

    private String tempTagColor;
    private OnClickBottomListener listener;

    public ColorTagDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) findViewById(R.id.message).getParent();
        View colors = getLayoutInflater().inflate(R.layout.color_tag_layout, content, false);
        content.addView(colors, content.indexOfChild(findViewById(R.id.message)) + 1);
        int[] ids = {R.id.pink, R.id.yellow, R.id.green};
        int[] selected = {R.drawable.red_selected, R.drawable.yellow_selected, R.drawable.blue_selected};
        for (int i = 0; i < ids.length; i++) {
            View swatch = colors.findViewById(ids[i]);
            String color = swatch.getTag().toString();
            if (color.equals(tempTagColor)) {
                swatch.setBackgroundResource(selected[i]);
            }
            swatch.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSetTagColor(color);
                }
                dismiss();
            });
        }
    }

    public ColorTagDialog setTempTagColor(String tempTagColor) {
        this.tempTagColor = tempTagColor;
        return this;
    }

    @Override
    public ColorTagDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public ColorTagDialog setPositive(String positive) {
        super.setPositive(positive);
        return this;
    }

    @Override
    public ColorTagDialog setNegtive(String negtive) {
        super.setNegtive(negtive);
        return this;
    }

    public ColorTagDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.listener = onClickBottomListener;
        super.setOnClickBottomListener(onClickBottomListener);
        return this;
    }

    public interface OnClickBottomListener extends CommonDialog.OnClickBottomListener {
        /**
         * A colour was picked.
         */
        void onSetTagColor(String color);
    }
}
