/*
 * Shows a group's members as avatar rows in a RecyclerView and opens a member's contact page when
 * a row is tapped. A row with an avatar URL loads it through the image loader. A row without one
 * gets a 200 by 200 bitmap that shows the last character of the member's name on the primary
 * colour. A tap looks the member up in the local StaffInfo table by cloud id. A match starts the
 * contact detail screen with the staff record and its fields as extras, and no match shows a short
 * toast.
 */
package com.norronex.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.im.beans.IMGroupMembers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor, which the adapter keeps by reference, so
     * it must not be null because getItemCount calls size on it.
     */
    private List<IMGroupMembers> data = new ArrayList<>();
    /**
     * The same default picture is shown for an empty URI, a failed load and while loading; loaded
     * images fade in over 300 ms and are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_pic_380) // resource or drawable
            .showImageOnFail(R.drawable.default_pic_380) // resource or drawable
            .showImageOnLoading(R.drawable.default_pic_380)
            .displayer(new FadeInBitmapDisplayer(300))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();


    public GroupMemberAdapter(Context context, List<IMGroupMembers> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }


    /**
     * Builds a letter avatar for members with no avatar URL; a null or empty name falls back to
     * "X".
     */
    private Bitmap drawTextBitmap(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            groupName = "X";
        }
        // Keeps only the last character, so a name "Anna" is drawn as "a".
        groupName = groupName.substring(groupName.length() - 1);
        // 设置图片的宽高
        final int WIDTH = 200;
        final int HEIGHT = 200;
        // 创建一个空的Bitmap
        Bitmap emptyBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_4444);
        emptyBitmap.eraseColor(ContextCompat.getColor(mContext, com.valletra.R.color.colorPrimary));
        Canvas canvas = new Canvas(emptyBitmap);
        // 创建画笔
        Paint p = new Paint();
        // 画笔的粗细
        p.setStrokeWidth(3);
        // 字体的大小
        p.setTextSize(90);
        // 字的颜色
        p.setColor(Color.WHITE);

        // 设置的对齐方式和android xml中的Gravity属性一样的
        p.setTextAlign(Paint.Align.LEFT);
        // 测量文字的高度和宽度
        Rect mBounds = new Rect();
        p.getTextBounds(groupName, 0, groupName.length(), mBounds);
        // 画文字，水平和垂直居中
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        int baseline = (HEIGHT - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // With left alignment x is the text's left edge, so half the measured width is taken off
        // the centre 100; both halves use integer division.
        canvas.drawText(groupName, WIDTH / 2 - mBounds.width() / 2, baseline, p);
        return emptyBitmap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.group_member_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final IMGroupMembers bean = data.get(position);
        holder.itemView.setClickable(true);

        // A null or empty avatar URL uses the generated letter bitmap and skips the image loader
        // for this row.
        if (TextUtils.isEmpty(bean.getAvatar())) {
            holder.imageView.setImageBitmap(drawTextBitmap(bean.getName()));
        } else {
            ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.imageView, options);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs on each tap, and only the first StaffInfo row whose CloudId
                // equals the member's cloud id is used.
                List<StaffInfo> staffList = AppInstance.getInstance().getDaoSession().getStaffInfoDao()
                        .queryBuilder().where(StaffInfoDao.Properties.CloudId
                                .eq(bean.getCloud_id())).list();
                StaffInfo staff = null;
                if (staffList != null && staffList.size() > 0) {
                    staff = staffList.get(0);
                }
                if (staff != null) {
                    Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                    intent.putExtra("staff", staff);
                    intent.putExtra("staff_id", staff.getId());
                    intent.putExtra("staff_name", staff.getFullname());
                    intent.putExtra("staff_phone", staff.getMobile());
                    intent.putExtra("staff_url", staff.getAvatar());
                    intent.putExtra("clound_id", staff.getCloudId());
                    mContext.startActivity(intent);
                } else {
                    // No local staff record, so a short info toast asks the user to update the
                    // contact list, shown with the application context.
                    Toasty.info(mContext.getApplicationContext(), "暂无个人信息,请更新通讯录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the inflated row and its head_image ImageView so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.head_image);
        }

    }
}
