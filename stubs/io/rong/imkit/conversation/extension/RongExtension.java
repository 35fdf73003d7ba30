// Stand-in for RongCloud IMKit's RongExtension: the chat's input bar (text, send, and a "+" panel with the plugins of the extension config and the modules' emoticon tabs).
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class RongExtension extends LinearLayout {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final EditText editText;
    private final LinearLayout panel;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        editText = new EditText(context);
        editText.setId(R.id.rc_edit_text);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button plugins = new Button(context);
        plugins.setId(R.id.rc_plugin_toggle);
        plugins.setText("+");
        bar.addView(plugins);
        Button send = new Button(context);
        send.setId(R.id.rc_send_toggle);
        send.setText(android.R.string.ok);
        bar.addView(send);
        addView(bar);
        panel = new LinearLayout(context);
        panel.setId(R.id.rc_plugin_panel);
        panel.setVisibility(GONE);
        addView(panel);
        send.setOnClickListener(v -> sendText());
        plugins.setOnClickListener(v -> panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    /** Fills the "+" panel for the conversation that the fragment shows. */
    public void bindToConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        panel.removeAllViews();
        List<IPluginModule> plugins = RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId);
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            Button button = new Button(getContext());
            button.setText(plugin.obtainTitle(getContext()));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            int index = i;
            button.setOnClickListener(v -> plugin.onClick(fragment, this, index));
            panel.addView(button);
        }
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(fragment, this);
            for (IEmoticonTab tab : module.getEmoticonTabs()) {
                ImageButton button = new ImageButton(getContext());
                button.setImageDrawable(tab.obtainTabDrawable(getContext()));
                button.setOnClickListener(v -> {
                    panel.removeAllViews();
                    panel.addView(tab.obtainTabPager(getContext(), panel));
                    tab.onTableSelected(0);
                });
                panel.addView(button);
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return editText;
    }

    private void sendText() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || targetId == null) return;
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        editText.setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        panel.setVisibility(View.GONE);
        super.onDetachedFromWindow();
    }
}
