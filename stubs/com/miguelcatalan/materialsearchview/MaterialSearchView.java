// Stand-in for MaterialSearchView: a search bar over the toolbar; shown and closed by the app, reporting each change of its text and its submit.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;
    private boolean open;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setBackgroundColor(0xFFFFFFFF);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (open && queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Unlike the library, which skips a query that trims to empty, this closes the search on
        // an empty query and submits a query of only spaces.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (queryTextListener != null && !TextUtils.isEmpty(searchText.getText())
                    && queryTextListener.onQueryTextSubmit(searchText.getText().toString())) {
                return true;
            }
            closeSearch();
            return true;
        });
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setHint(CharSequence hint) {
        searchText.setHint(hint);
    }

    /**
     * The body is empty here; in the library, true shows a microphone button when speech
     * recognition is available.
     */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setEllipsize(boolean ellipsize) {
        searchText.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public boolean isSearchOpen() {
        return open;
    }

    /**
     * The animate flag is ignored here: the bar appears at once instead of animating in.
     */
    public void showSearch(boolean animate) {
        if (open) {
            return;
        }
        searchText.setText(null);
        searchText.requestFocus();
        setVisibility(VISIBLE);
        open = true;
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!open) {
            return;
        }
        open = false;
        searchText.setText(null);
        searchText.clearFocus();
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }
}
