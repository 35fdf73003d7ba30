/*
 * Builds a call dialog showing a contact's name, avatar and a phone number, masked when it is a
 * mobile number. The left button closes the dialog, and the right button opens the phone dialer
 * with the unmasked number. The dialog is returned unshown, so the caller decides when to show it.
 */
package com.norronex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

public class BuildCallDialogUtils {

    public static Dialog buildCallDialog(final Context context, String name, String phone,
                                         String headImg) {
        // A null context yields null instead of a dialog, so callers must check the result.
        if (context == null) {
            return null;
        }
        final boolean noPhone = TextUtils.isEmpty(phone);
        // With no phone, a placeholder text takes its place. The call button is then disabled
        // further down, so the placeholder is never dialled.
        if (noPhone) {
            phone = context.getString(R.string.dialog_no_phone);
        }
        final Dialog dialogMsg = new Dialog(context, R.style.dialog_untran);
        dialogMsg.setContentView(R.layout.dialog_call);
        TextView leftBtn = (TextView) dialogMsg.findViewById(R.id.tv_left_button);
        // The dialog is stored as the button's tag so the click listener can find and dismiss it.
        leftBtn.setTag(dialogMsg);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog dialog = (Dialog) v.getTag();
                dialog.dismiss();
            }
        });
        final TextView rightBtn = (TextView) dialogMsg.findViewById(R.id.tv_right_button);
        final TextView title = (TextView) dialogMsg.findViewById(io.rong.imkit.R.id.tv_title);
        TextView msg = (TextView) dialogMsg.findViewById(R.id.tv_message);
        title.setText(name);
        // Masking keeps characters 0–2 and 7–10 of an 11-character number. For example,
        // "12345678901" becomes "123****8901". Numbers that isMobileNO rejects, and the
        // placeholder, are shown unchanged.
        msg.setText( VerificationUtil.isMobileNO(phone) ? phone.substring(0, 3) + "****" + phone.substring(7, 11) : phone );
        ImageView headImageView = (ImageView) dialogMsg.findViewById(R.id.iv_head_img);
        ImageLoader.getInstance().displayImage(headImg, headImageView, MyDisplayImageOptions.getInstance().getAvatarOptions());
        rightBtn.setEnabled(!noPhone);
        // The tag keeps the unmasked number, and the dial intent reads it from there.
        rightBtn.setTag(phone);
        rightBtn.setText(R.string.btn_call);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
                // Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return dialogMsg;
    }
}
