/*
 * Switches the question screen between voice and keyboard input, using the clicked view's Boolean
 * tag as the mode flag. Each click flips the tag and swaps optionButton's background. It then
 * shows either the text field or the voice button and hides the other.
 */
package com.brivatec.meguide;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 转换输入模式，按键盘图标和语音图标
 *
 */
final class InputModeToggleListener implements View.OnClickListener {

    final MeGuideQuestionListActivity activity;

    InputModeToggleListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The tag must already hold a Boolean. A missing tag makes the unboxing throw
        // NullPointerException, and any other type throws ClassCastException.
        boolean flag = ((Boolean) v.getTag()).booleanValue();
        if (flag) { // 从语音切换到键盘输入
            activity.optionButton.setBackgroundResource(R.drawable.qa_keyboard);
            // The next click reads this new tag value, so the tag and the visible controls must
            // change together.
            v.setTag(Boolean.valueOf(false));
            final EditText editTextView = (EditText) activity
                    .findViewById(R.id.meguide_question_list_activity_edittext);
            editTextView.setVisibility(View.VISIBLE);
            editTextView.setOnEditorActionListener(activity.editorActionListener);
            final Button button = (Button) activity
                    .findViewById(R.id.meguide_question_list_activity_miguide_button);
            // INVISIBLE keeps the button's layout space, so the field and the button swap without
            // shifting the surrounding layout.
            button.setVisibility(View.INVISIBLE);
        } else {
            activity.optionButton.setBackgroundResource(R.drawable.qa_voice);
            v.setTag(Boolean.valueOf(true));
            final EditText editTextView = (EditText) activity
                    .findViewById(R.id.meguide_question_list_activity_edittext);
            // The editor listener is attached in both branches, so the field is wired to
            // activity.editorActionListener whichever mode was shown first.
            editTextView.setOnEditorActionListener(activity.editorActionListener);
            editTextView.setVisibility(View.INVISIBLE);
            final Button button = (Button) activity
                    .findViewById(R.id.meguide_question_list_activity_miguide_button);
            button.setVisibility(View.VISIBLE);
        }
    }
}
