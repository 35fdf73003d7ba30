/*
 * Binds each Album to a list row that shows its name and its cover image, which Glide loads and
 * centre-crops into the row's image view.
 */
package com.norronex.activity.common.camera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.camera.model.Album;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class CustomAlbumSelectAdapter extends QuickAdapter<Album> {

    public CustomAlbumSelectAdapter() {
        super(R.layout.album_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        TextView textView = ((TextView) helper.getView(R.id.text_view_album_name));
        // A name equal to waterImages, in any letter case, is shown as the watermark camera label
        // instead.
        String name = (item.name).equalsIgnoreCase("waterImages") ? "水印相机" : (item.name);
        textView.setText(name);

        ImageView imageView = ((ImageView) helper.getView(R.id.image_view_album_image));
        Glide.with(imageView.getContext())
                .load(item.cover)
                .centerCrop()
                .into(imageView);
    }

}
