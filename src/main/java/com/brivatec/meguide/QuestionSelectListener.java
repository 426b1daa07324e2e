/*
 * Takes the recognized text from the voice dialog as the only question, requests a recommendation
 * for it, then closes the dialog.
 */
package com.brivatec.meguide;

/**
 * 语音搜索对话框回调监听器
 *
 */
final class QuestionSelectListener implements VoiceDialogListener {

    final MeGuideQuestionListActivity activity;

    QuestionSelectListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final void onVoiceDialogClick(VoiceSearchDialog dialog) {
        String resultText = VoiceSearchDialog.getResultText();
        // Keeps questions at a single entry, the latest recognized text.
        activity.questions.clear(); // 清除前面的
        activity.questions.add(resultText);
        activity.questionText = resultText;
        MeGuideQuestionListActivity.requestRecommendScenic(activity);
        dialog.dismiss();
    }
}
