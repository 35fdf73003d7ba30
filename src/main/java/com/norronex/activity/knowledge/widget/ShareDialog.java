/*
 * A full-screen dialog that shows the chosen share recipients as avatars in a five-column grid,
 * with the title of the shared item and a message box. Callers show the dialog, call setData to
 * fill in the recipients and title, and register an OnSendLisner. Pressing send dismisses the
 * dialog and hands the recipient list and trimmed message to that listener; cancel only dismisses.
 * The back key cannot close it.
 */
package com.norronex.activity.knowledge.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.web.ShareKnowledgeParam;
import com.norronex.activity.knowledge.model.KnowledgeShareBean;
import com.norronex.commonview.CircleImageView;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView cancle;
    private TextView send;
    private TextView name;
    private ShareAdapter mAdapter;
    /**
     * This list belongs to the dialog. setData copies the caller's recipients into it, and the
     * same list object goes to the adapter and to the send callback.
     */
    private List<KnowledgeShareBean> list = new ArrayList<>();
    public Context mContext;
    private EditText editInputMessage;

    public ShareDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes are set before super.onCreate. A width and height of -1 mean
        // MATCH_PARENT, and the decor view keeps 20 pixels of padding on each side.
        Window window = getWindow();
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable replaces the default dialog background so that only the layout's
        // own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the message EditText bring up the soft keyboard
        // inside the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_share_person);
        setCancelable(false);
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // Five columns with vertical scrolling, so for example eleven recipients fill two full
        // rows and one avatar on a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        name = findViewById(cn.shuto.aldemex.aurora.R.id.name);
        cancle = findViewById(R.id.cancle);
        send = findViewById(R.id.send);
        editInputMessage = findViewById(R.id.editInputMessage);
        cancle.setOnClickListener(this);
        send.setOnClickListener(this);
        mAdapter = new ShareAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Call this only after initView has run, that is, once the dialog is shown, because mAdapter
     * and name are null before then. It returns the dialog for chaining, and a null param leaves
     * the title as it was.
     */
    public ShareDialog setData(List<KnowledgeShareBean> knowledgeShareBeanList, ShareKnowledgeParam shareKnowledgeParam) {
        list.clear();
        list.addAll(knowledgeShareBeanList);
        mAdapter.setNewData(list);
        mAdapter.notifyDataSetChanged();
        if (shareKnowledgeParam != null) {
          name.setText(shareKnowledgeParam.getTitle());
        }
        return  ShareDialog.this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send: {
                // Without a listener, send does nothing and the dialog stays open; with one, the
                // dialog is dismissed before the callback runs.
                if (listner != null) {
                    dismiss();
                    listner.onSendClick(list, editInputMessage.getText().toString().trim());
                }
            }
            break;
            case R.id.cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    public class ShareAdapter extends QuickAdapter<KnowledgeShareBean> {

        public ShareAdapter() {
            super(R.layout.item_knowledge_share);
        }

        @Override
        protected void convert(BaseViewHolder holder, KnowledgeShareBean knowledgeShareBean) {
            // Group entries load portrait_uri and all others load avatar, with the same drawable
            // used as the placeholder and on error.
            Glide.with(mContext)
                    .load(knowledgeShareBean.isGroup ? knowledgeShareBean.portrait_uri : knowledgeShareBean.avatar)
                    .placeholder(R.drawable.ic_call_bg)
                    .error(R.drawable.ic_call_bg)
                    .into(((CircleImageView) holder.getView(R.id.icon)));
        }
    }

    public interface OnSendLisner {
        void onSendClick(List<KnowledgeShareBean> list, String message);
    }

    public OnSendLisner listner;

    public void setOnSendLisner(OnSendLisner listner) {
        this.listner = listner;
    }
}
