/*
 * Ties a clear button to an EditText found in the activity. The constructor wires the tap and sets
 * the starting visibility, but it does not register itself as a watcher. The caller must add it
 * with addTextChangedListener for afterTextChanged to run.
 */
package cn.calbenia.tuitui.listener;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 清除输入: the clear view shows while the field holds text, is gone while it is empty, and
 * empties the field when tapped.
 */
public class ClearTextWatcher implements TextWatcher {
    private View clearView;

    public ClearTextWatcher(Activity activity, int editId, int clearViewId) {
        final EditText editText = (EditText) activity.findViewById(editId);
        clearView = activity.findViewById(clearViewId);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the watcher registered, this empty text reaches afterTextChanged, which
                // hides the clear view.
                editText.setText("");
            }
        });
        // The starting state is set here because afterTextChanged only runs on later edits.
        clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
