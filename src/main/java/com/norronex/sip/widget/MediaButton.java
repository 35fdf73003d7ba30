/*
 * A compound view that inflates an icon-and-label layout into itself. It fills the icon and the
 * text from the MediaButtons styleable attributes given in the layout XML. The two child views are
 * set not clickable, so taps are handled by this container. changeText and changeIcon replace the
 * label or the image later.
 */
package com.norronex.sip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.wyguide.R;

public class MediaButton extends LinearLayout {

    //resource id for the icon for this button
    private int mIconResourceId;

    //context
    private Context mContext;
    //the icon for this button
    private ImageView mIcon;
    //the text for this button
    private TextView mText;

    public MediaButton(Context context) {
        this(context,null);
    }

    public MediaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        //set the layout for the button
        this.mContext = context;
        inflate(context, R.layout.image_text_button,this);
        // The indices 0 and 1 read below are positions in the MediaButtons styleable array.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MediaButtons);
        mIcon = (ImageView)findViewById(R.id.button_icon);
        // Kept not clickable so a tap on the icon falls through to this layout's own click
        // handling.
        mIcon.setClickable(false);
        // With no icon attribute set, the default 0 is stored and passed on.
        mIconResourceId = styledAttributes.getResourceId(0, 0);
        mIcon.setImageResource(mIconResourceId);


        mText =(TextView)findViewById(R.id.button_text);
        mText.setClickable(false);
        // With no text attribute set, getString returns null, which leaves the label empty.
        mText.setText(styledAttributes.getString(1));
    }

    public void changeText(String text){
        if (mText!=null){
            mText.setText(text);
        }

    }

    public void changeIcon(int resouceId){
        if (mIcon!=null){
            mIcon.setImageResource(resouceId);
        }
    }

}
