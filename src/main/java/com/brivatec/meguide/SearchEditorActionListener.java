/*
 * Handles the send key of the question text field. It hides the soft keyboard, then reads and
 * clears the field. For non-empty text it replaces the question list with that text and requests a
 * recommendation.
 */
package com.brivatec.meguide;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框软键盘发送按钮回调
 *
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final MeGuideQuestionListActivity activity;

    SearchEditorActionListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Any other action returns false so the default handling runs. Send returns true even for
        // empty text, which consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // The keyboard is hidden only while the input method reports itself active.
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            final EditText textField = (EditText) activity
                    .findViewById(R.id.meguide_question_list_activity_edittext);
            final String question = textField.getText().toString();
            // The field is cleared before the request, so it ends up empty whether or not the text
            // was used.
            textField.setText("");
            if (question != null && !question.equals("")) {
                activity.questions.clear(); // 清除前面的
                activity.questions.add(question);
                activity.questionText = question;
                MeGuideQuestionListActivity.requestRecommendScenic(activity);
            }
            flag = true;
        }
        return flag;
    }

}
