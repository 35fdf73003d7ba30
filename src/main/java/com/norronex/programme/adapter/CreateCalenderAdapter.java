/*
 * Binds the rows of staff chosen for a calendar being created, each with an avatar, the full name
 * and a delete control. Pressing delete only reports the staff bean to the listener, and removing
 * the row from the list is left to the caller.
 */
package com.norronex.programme.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.CircleImageView;
import com.norronex.retrofit.result.ContactStaffBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class CreateCalenderAdapter extends QuickAdapter<ContactStaffBean> {

    public OnDeleteListner listner;

    public CreateCalenderAdapter() {
        super(R.layout.item_create_calender_person);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactStaffBean item) {
        CircleImageView icon = helper.getView(R.id.icon);
        // With no avatar URL the launcher icon is shown. The pending Glide request on this view is
        // cleared first, so a load started for an earlier occupant of the recycled row cannot
        // overwrite the icon.
        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            Bitmap bitmap = BitmapFactory.decodeResource(icon.getContext().getResources(),
                    com.valletra.R.drawable.ic_launcher);
            CircleImageView roundImageView = helper.getView(R.id.icon);
            Glide.with(roundImageView.getContext()).clear(roundImageView);
            roundImageView.setImageBitmap(bitmap);
        } else {
            // def_icon shows while the avatar downloads.
            Glide.with(helper.<CircleImageView>getView(R.id.icon).getContext()).asBitmap()
                    .load(item.getAvatarUrl())
                    .placeholder(R.drawable.def_icon).into((CircleImageView) helper.getView(R.id.icon));
        }
        TextView name = helper.getView(R.id.name);
        name.setText(item.getFullname());
        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set is ignored.
                if (listner != null) {
                    listner.onDelete(item);
                }
            }
        });
    }

    public interface OnDeleteListner {
        void onDelete(ContactStaffBean bean);
    }

    public void setOnDeleteListner(OnDeleteListner listner) {
        this.listner = listner;
    }
}
