/*
 * Search button handler for the question list: it takes the typed text and clears the box, and for
 * non-empty text it replaces the question list with that single entry, stores it as questionText
 * and requests recommended scenic spots.
 */
package com.brivatec.meguide;

import android.view.View;
import android.widget.EditText;

final class QuestionSearchClickListener implements View.OnClickListener {
	final MeGuideQuestionListActivity activity;

	@Override
	public void onClick(View v) {
		EditText view = (EditText)activity.findViewById(R.id.meguide_question_list_activity_edittext);
		String text = view.getText().toString();
		view.setText("");
		if (text != null && !text.equals("")) {
	        activity.questions.clear();
	        activity.questions.add(text);
	        activity.questionText = text;
			MeGuideQuestionListActivity.requestRecommendScenic(activity);
		}
	}

	QuestionSearchClickListener(MeGuideQuestionListActivity a) {
		activity = a;
	}
}
