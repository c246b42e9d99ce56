// Stand-in for the MaterialSearchView library: a hidden search bar holding one EditText.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {
    private final EditText editText;
    private OnQueryTextListener queryListener;
    private SearchViewListener viewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) queryListener.onQueryTextChange(s.toString());
            }
            public void afterTextChanged(Editable s) {}
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            if (enter && event.getAction() != KeyEvent.ACTION_DOWN) return true;
            String query = editText.getText().toString();
            // Unlike the library, which ignores a blank query and closes the search when no
            // listener handles it, this stub submits any text and then only hides the keyboard.
            if (queryListener == null || !queryListener.onQueryTextSubmit(query)) hideKeyboard();
            return true;
        });
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(i -> { showSearch(); return true; });
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        editText.requestFocus();
        if (viewListener != null) viewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!isSearchOpen()) return;
        editText.setText(null);
        hideKeyboard();
        setVisibility(GONE);
        if (viewListener != null) viewListener.onSearchViewClosed();
    }

    public boolean isSearchOpen() { return getVisibility() == VISIBLE; }

    /**
     * Ignored here; the library shows a voice-search button when enabled and voice input is
     * available.
     */
    public void setVoiceSearch(boolean enable) {}

    public void setCursorDrawable(int drawableRes) {
        if (Build.VERSION.SDK_INT >= 29) editText.setTextCursorDrawable(drawableRes);
    }

    public void setOnQueryTextListener(OnQueryTextListener l) { queryListener = l; }

    public void setOnSearchViewListener(SearchViewListener l) { viewListener = l; }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);
        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();
        void onSearchViewClosed();
    }
}
