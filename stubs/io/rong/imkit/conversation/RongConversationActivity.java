// Stand-in for RongCloud IMKit's RongConversationActivity: the kit's own chat screen, a ConversationFragment.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.rong.imkit.R;

public class RongConversationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.rc_conversation_container);
        setContentView(container);
        setTitle(getIntent().getStringExtra("title"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rc_conversation_container, new ConversationFragment()).commit();
        }
    }
}
