/*
 * Full-screen dialog that shows a text with controls to read it aloud through the shared SystemTTS
 * instance, to close it, and a speaker icon that follows the speaking state. Only one dialog
 * exists at a time: speakDialog is set when the dialog is built and cleared in its cancel
 * listener. The speak button only starts or stops speech, and the icon changes only through
 * setSpeaking, so the caller must report speech state changes.
 */
package com.norronex.activity.elderly.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norronex.util.SystemTTS;
import com.aldemex.wyguide.R;

public class SpeakDialog {

    private final Activity activity;

    private Dialog speakDialog;
    private boolean isSpeaking;

    public SpeakDialog(Activity activity) {
        this.activity = activity;

    }

    /**
     * 显示文字展示弹窗
     */
    public void showPlayVoiceDialog(String contentText, boolean whiteTitleBgColor) {

        if (activity == null) {
            return;
        }

        // A dialog that is still open blocks a new one until it is cancelled.
        if (speakDialog != null) {
            return;
        }

        if (TextUtils.isEmpty(contentText)) {
            return;
        }


        Dialog newDialog;
        if (whiteTitleBgColor) {
            newDialog = new Dialog(activity, R.style.TransparentDialog);
        } else {
            newDialog = new Dialog(activity, R.style.TransparentDialogBlackText);
        }

        // The dialog is shown before its content is set; the root view is then set as the content
        // on its own.
        newDialog.show();
        //先 set layout View，再使用 findViewById
        newDialog.setContentView(R.layout.dialog_elderly_speak);

        View view = newDialog.findViewById(R.id.viewRoot);

        newDialog.setContentView(view);
        newDialog.setCanceledOnTouchOutside(true);
        newDialog.setCancelable(true);

        Window window = newDialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Top-start gravity together with MATCH_PARENT width and height makes the window fill the
        // screen.
        window.setGravity(Gravity.TOP | Gravity.START);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);

        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(contentText);

        // Tapping the empty area around the content closes the dialog the same way as the "got it"
        // button.
        view.findViewById(R.id.viewEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog.cancel();
            }
        });

        view.findViewById(R.id.viewSpeak).setOnClickListener(v -> {
            // Toggles speech: a tap while speaking stops it, otherwise the whole text is played;
            // the icon is left for setSpeaking to update.
            if (SystemTTS.getInstance(activity).isSpeaking()) {
                SystemTTS.getInstance(activity).stopSpeak();
            } else {
                SystemTTS.getInstance(activity).playText(contentText, "", 0);
            }
        });

        view.findViewById(R.id.viewGotIt).setOnClickListener(v -> newDialog.cancel());

        // Every close route here goes through cancel(), including outside taps and back, so speech
        // is stopped and the single-instance guard is reset.
        newDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (SystemTTS.getInstance(activity).isSpeaking()) {
                    SystemTTS.getInstance(activity).stopSpeak();
                }

                speakDialog = null;
            }
        });

        speakDialog = newDialog;
        // The icon starts out matching whatever the TTS engine is doing when the dialog opens.
        isSpeaking = SystemTTS.getInstance(activity).isSpeaking();

        initSpeakerStatus();
    }

    /**
     * Called from outside when speech starts or stops; with no open dialog, the flag is stored but
     * nothing is drawn.
     */
    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;

        initSpeakerStatus();
    }

    private void initSpeakerStatus() {

        if (activity == null) {
            return;
        }

        if (speakDialog == null) {
            return;
        }

        ImageView ivSpeaker = speakDialog.findViewById(R.id.ivSpeaker);
        if (ivSpeaker == null) {
            return;
        }

        if (isSpeaking) {
            // Speaking shows the animated GIF from assets with Glide, which caches it on disk;
            // otherwise the static green speaker image is used.
            Glide.with(activity)
                    .asGif()
                    .load("file:///android_asset/gif_elderly_speak_green.gif")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivSpeaker);
        } else {
            ivSpeaker.setImageResource(R.mipmap.ic_elderly_speaker_green);
        }
    }
}
