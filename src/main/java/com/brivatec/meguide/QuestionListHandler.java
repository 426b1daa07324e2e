/*
 * Turns JSON replies and recognized text, delivered as Android messages, into state for the
 * question-list screen. handleMessage picks a branch from the Bundle's "cmd" int. An answer reply
 * is parsed into the static fields and lists of AnswerData and then shown through
 * MeGuideQuestionListActivity.showAnswer. A scenic reply fills the activity's scenicInfo and is
 * shown through showRecommendScenic. Recognized text replaces the activity's question list and
 * then starts requestRecommendScenic; the two reply branches leave hasAutoAnswer and initialized
 * in opposite states.
 */
package com.brivatec.meguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatec.cache.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own; every branch writes straight into the activity given to the
 * constructor or into AnswerData's static fields.
 */
public final class QuestionListHandler extends Handler {
    /**
     * Target of every write in handleMessage; set once in the constructor.
     */
    final MeGuideQuestionListActivity activity;

    /**
     * The implicit super() is the no-argument Handler constructor, which binds this handler to the
     * Looper of the constructing thread, so handleMessage runs on that thread.
     */
    public QuestionListHandler(MeGuideQuestionListActivity activity) {
	this.activity = activity;
    }

    /**
     * Bundle.getInt returns 0 when "cmd" is absent, and 0 matches no case, so such a message, like
     * any other unknown cmd, is ignored. JSON errors are caught inside each reply branch, but a
     * missing "list", an empty list or a first element that is not a JSONObject throws out of this
     * method.
     */
    @Override
    public final void handleMessage(final Message message) {
	Bundle data = message.getData();
	switch (data.getInt("cmd")) {
	case 123:
	    // Only element 0 of this raw list is used, and it must already be a JSONObject, since the
	    // cast below is unchecked.
	    ArrayList item = data.getParcelableArrayList("list");

	    JSONObject answerJson = (JSONObject) item.get(0);

	    try {
		// Cleared before any parsing, so showAnswer sees an empty lastAnswer whether parsing
		// succeeds or throws.
		activity.lastAnswer = "";

		// Both values are read and dropped; the reads only make the keys required, because a
		// missing key throws JSONException, jumps to the catch and skips the rest of parsing while
		// showAnswer still runs.
		answerJson.getString("status");
		answerJson.getString("msg");
		int getScenic = answerJson.getInt("getScenic");
		// getJSONObject throws when "response" is absent, so such a reply ends in the catch below
		// even if getScenic is nonzero.
		JSONObject response = answerJson.getJSONObject("response");
		// This break leaves the outer cmd switch, not the inner one below. With a nonzero
		// getScenic, showAnswer and the two flags are skipped entirely.
		if (getScenic != 0) {
		    break;
		}
		if (response != null) {
		    JSONObject autoAnswer = response.getJSONObject("autoAnswer");
		    // code is stored before text is read, so an autoAnswer without "text" leaves
		    // AnswerData with the new code, the previous text, and every list untouched.
		    AnswerData.code = autoAnswer.getInt("code");
		    AnswerData.text = autoAnswer.getString("text");
		    JSONArray array = null;
		    // Declared once outside the switch; only one case runs per message, so each loop
		    // starts from 0.
		    int index = 0;
		    // the answer code selects which result list gets filled
		    switch (AnswerData.code) {
		    // A link answer changes only url; lists filled by the other codes keep whatever an
		    // earlier reply put in them.
		    case 200000:
			AnswerData.url = autoAnswer.getString("url");
			break;
		    case 301000:
			// Each list case clears its own list before reading "list"; if that key is missing,
			// getJSONArray throws after the clear, leaving the list empty and handing control to
			// the outer catch.
			AnswerData.novelItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			// Each field has its own try, so a missing field becomes an empty string without
			// dropping the item: for two objects where the first lacks "author", novelItems ends
			// with two items and the first has author "". An entry that is not an object makes
			// every getJSONObject call fail, giving an item whose fields are all empty.
			for (; index < array.length(); index++) {
			    NovelAnswerItem novelAnswerItem = new NovelAnswerItem();
			    try {
				novelAnswerItem.name = array.getJSONObject(index).getString("name");
			    } catch (JSONException e) {
				e.printStackTrace();
				novelAnswerItem.name = "";
			    }
			    try {
				novelAnswerItem.author = array.getJSONObject(index).getString("author");
			    } catch (JSONException e) {
				e.printStackTrace();
				novelAnswerItem.author = "";
			    }
			    try {
				novelAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				novelAnswerItem.detailUrl = "";
			    }
			    try {
				novelAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				novelAnswerItem.icon = "";
			    }
			    AnswerData.novelItems.add(novelAnswerItem);
			}
			break;
		    case 302000:
			// Same pattern as the novel case: clear, read "list", then one item per entry with
			// per-field fallbacks.
			AnswerData.newsItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    NewsAnswerItem newsAnswerItem = new NewsAnswerItem();
			    try {
				newsAnswerItem.article = array.getJSONObject(index).getString("article");
			    } catch (JSONException e) {
				e.printStackTrace();
				newsAnswerItem.article = "";
			    }
			    try {
				newsAnswerItem.source = array.getJSONObject(index).getString("source");
			    } catch (JSONException e) {
				e.printStackTrace();
				newsAnswerItem.source = "";
			    }
			    try {
				newsAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				newsAnswerItem.detailUrl = "";
			    }
			    try {
				newsAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				newsAnswerItem.icon = "";
			    }
			    AnswerData.newsItems.add(newsAnswerItem);
			}
			break;
		    case 304000:
			// Entries are appended in array order, so appItems keeps the order the reply lists
			// them in.
			AnswerData.appItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    AppAnswerItem appAnswerItem = new AppAnswerItem();
			    try {
				appAnswerItem.name = array.getJSONObject(index).getString("name");
			    } catch (JSONException e) {
				e.printStackTrace();
				appAnswerItem.name = "";
			    }
			    try {
				appAnswerItem.count = array.getJSONObject(index).getString("count");
			    } catch (JSONException e) {
				e.printStackTrace();
				appAnswerItem.count = "";
			    }
			    try {
				appAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				appAnswerItem.detailUrl = "";
			    }
			    try {
				appAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				appAnswerItem.icon = "";
			    }
			    AnswerData.appItems.add(appAnswerItem);
			}
			break;
		    case 305000:
			AnswerData.trainItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			// Train entries carry the most fields of any case here, seven, each read with the same
			// fallback to an empty string.
			for (; index < array.length(); index++) {
			    TrainAnswerItem trainAnswerItem = new TrainAnswerItem();
			    try {
				trainAnswerItem.trainNum = array.getJSONObject(index).getString("trainnum");
			    } catch (JSONException e) {
				e.printStackTrace();
				trainAnswerItem.trainNum = "";
			    }
			    try {
				trainAnswerItem.start = array.getJSONObject(index).getString("start");
			    } catch (JSONException e) {
				e.printStackTrace();
				trainAnswerItem.start = "";
			    }
			    try {
				trainAnswerItem.terminal = array.getJSONObject(index).getString("terminal");
			    } catch (JSONException e) {
				e.printStackTrace();
				trainAnswerItem.terminal = "";
			    }
			    try {
				trainAnswerItem.startTime = array.getJSONObject(index).getString("starttime");
			    } catch (JSONException e) {
				e.printStackTrace();
				trainAnswerItem.startTime = "";
			    }
			    try {
				trainAnswerItem.endTime = array.getJSONObject(index).getString("endtime");
			    } catch (JSONException e) {
				e.printStackTrace();
				trainAnswerItem.endTime = "";
			    }
			    try {
				trainAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				trainAnswerItem.detailUrl = "";
			    }
			    try {
				trainAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				trainAnswerItem.icon = "";
			    }
			    AnswerData.trainItems.add(trainAnswerItem);
			}
			break;
		    case 306000:
			// A reply with an empty array leaves flightItems empty, since the clear has already
			// run and the loop body never executes.
			AnswerData.flightItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    FlightAnswerItem flightAnswerItem = new FlightAnswerItem();
			    try {
				flightAnswerItem.flight = array.getJSONObject(index).getString("flight");
			    } catch (JSONException e) {
				e.printStackTrace();
				flightAnswerItem.flight = "";
			    }
			    try {
				flightAnswerItem.startTime = array.getJSONObject(index).getString("starttime");
			    } catch (JSONException e) {
				e.printStackTrace();
				flightAnswerItem.startTime = "";
			    }
			    try {
				flightAnswerItem.endTime = array.getJSONObject(index).getString("endtime");
			    } catch (JSONException e) {
				e.printStackTrace();
				flightAnswerItem.endTime = "";
			    }
			    try {
				flightAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				flightAnswerItem.icon = "";
			    }
			    AnswerData.flightItems.add(flightAnswerItem);
			}
			break;
		    case 307000:
			// Re-reads the array element for every field; a failure on one field does not stop the
			// later fields from being read.
			AnswerData.tuanItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    TuanAnswerItem tuanAnswerItem = new TuanAnswerItem();
			    try {
				tuanAnswerItem.name = array.getJSONObject(index).getString("name");
			    } catch (JSONException e) {
				e.printStackTrace();
				tuanAnswerItem.name = "";
			    }
			    try {
				tuanAnswerItem.price = array.getJSONObject(index).getString("price");
			    } catch (JSONException e) {
				e.printStackTrace();
				tuanAnswerItem.price = "";
			    }
			    try {
				tuanAnswerItem.info = array.getJSONObject(index).getString("info");
			    } catch (JSONException e) {
				e.printStackTrace();
				tuanAnswerItem.info = "";
			    }
			    try {
				tuanAnswerItem.count = array.getJSONObject(index).getString("count");
			    } catch (JSONException e) {
				e.printStackTrace();
				tuanAnswerItem.count = "";
			    }
			    try {
				tuanAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				tuanAnswerItem.detailUrl = "";
			    }
			    try {
				tuanAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				tuanAnswerItem.icon = "";
			    }
			    AnswerData.tuanItems.add(tuanAnswerItem);
			}
			break;
		    case 308000:
			AnswerData.saleItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    SaleAnswerItem saleAnswerItem = new SaleAnswerItem();
			    try {
				saleAnswerItem.name = array.getJSONObject(index).getString("name");
			    } catch (JSONException e) {
				e.printStackTrace();
				saleAnswerItem.name = "";
			    }
			    try {
				saleAnswerItem.info = array.getJSONObject(index).getString("info");
			    } catch (JSONException e) {
				e.printStackTrace();
				saleAnswerItem.info = "";
			    }
			    try {
				saleAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				saleAnswerItem.detailUrl = "";
			    }
			    try {
				saleAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				saleAnswerItem.icon = "";
			    }
			    AnswerData.saleItems.add(saleAnswerItem);
			}
			break;
		    case 309000:
			// Hotel entries have six fields; satisfaction and count are kept as strings like every
			// other field.
			AnswerData.hotelItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    HotelAnswerItem hotelAnswerItem = new HotelAnswerItem();
			    try {
				hotelAnswerItem.name = array.getJSONObject(index).getString("name");
			    } catch (JSONException e) {
				e.printStackTrace();
				hotelAnswerItem.name = "";
			    }
			    try {
				hotelAnswerItem.price = array.getJSONObject(index).getString("price");
			    } catch (JSONException e) {
				e.printStackTrace();
				hotelAnswerItem.price = "";
			    }
			    try {
				hotelAnswerItem.satisfaction = array.getJSONObject(index).getString("satisfaction");
			    } catch (JSONException e) {
				e.printStackTrace();
				hotelAnswerItem.satisfaction = "";
			    }
			    try {
				hotelAnswerItem.count = array.getJSONObject(index).getString("count");
			    } catch (JSONException e) {
				e.printStackTrace();
				hotelAnswerItem.count = "";
			    }
			    try {
				hotelAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				hotelAnswerItem.detailUrl = "";
			    }
			    try {
				hotelAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				hotelAnswerItem.icon = "";
			    }
			    AnswerData.hotelItems.add(hotelAnswerItem);
			}
			break;
		    case 310000:
			// Replaces the previous lottery items wholesale; nothing from an earlier reply
			// survives once the clear runs.
			AnswerData.lotteryItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    LotteryAnswerItem lotteryAnswerItem = new LotteryAnswerItem();
			    try {
				lotteryAnswerItem.number = array.getJSONObject(index).getString("number");
			    } catch (JSONException e) {
				e.printStackTrace();
				lotteryAnswerItem.number = "";
			    }
			    try {
				lotteryAnswerItem.info = array.getJSONObject(index).getString("info");
			    } catch (JSONException e) {
				e.printStackTrace();
				lotteryAnswerItem.info = "";
			    }
			    try {
				lotteryAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				lotteryAnswerItem.detailUrl = "";
			    }
			    try {
				lotteryAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				lotteryAnswerItem.icon = "";
			    }
			    AnswerData.lotteryItems.add(lotteryAnswerItem);
			}
			break;
		    case 311000:
			// Only priceItems changes here; the other lists and url keep their earlier contents.
			AnswerData.priceItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    PriceAnswerItem priceAnswerItem = new PriceAnswerItem();
			    try {
				priceAnswerItem.name = array.getJSONObject(index).getString("name");
			    } catch (JSONException e) {
				e.printStackTrace();
				priceAnswerItem.name = "";
			    }
			    try {
				priceAnswerItem.price = array.getJSONObject(index).getString("price");
			    } catch (JSONException e) {
				e.printStackTrace();
				priceAnswerItem.price = "";
			    }
			    try {
				priceAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				priceAnswerItem.detailUrl = "";
			    }
			    try {
				priceAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				priceAnswerItem.icon = "";
			    }
			    AnswerData.priceItems.add(priceAnswerItem);
			}
			break;
		    case 312000:
			// Last list case; like the others, it is reached only when getScenic is 0.
			AnswerData.restaurantItems.clear();
			array = autoAnswer.getJSONArray("list");
			if (array == null) {
			    break;
			}
			for (; index < array.length(); index++) {
			    RestaurantAnswerItem restaurantAnswerItem = new RestaurantAnswerItem();
			    try {
				restaurantAnswerItem.name = array.getJSONObject(index).getString("name");
			    } catch (JSONException e) {
				e.printStackTrace();
				restaurantAnswerItem.name = "";
			    }
			    try {
				restaurantAnswerItem.price = array.getJSONObject(index).getString("price");
			    } catch (JSONException e) {
				e.printStackTrace();
				restaurantAnswerItem.price = "";
			    }
			    try {
				restaurantAnswerItem.detailUrl = array.getJSONObject(index).getString("detailurl");
			    } catch (JSONException e) {
				e.printStackTrace();
				restaurantAnswerItem.detailUrl = "";
			    }
			    try {
				restaurantAnswerItem.icon = array.getJSONObject(index).getString("icon");
			    } catch (JSONException e) {
				e.printStackTrace();
				restaurantAnswerItem.icon = "";
			    }
			    AnswerData.restaurantItems.add(restaurantAnswerItem);
			}
			break;
		    // Any other code changes only code and text, set above; url and every list keep their
		    // earlier contents.
		    default:
			break;
		    }
		}
	    } catch (JSONException e) {
		// Only the stack trace is recorded; fields set before the failure stay set and control
		// falls through to showAnswer.
		e.printStackTrace();
	    }

	    // Reached after a full parse and after a caught JSONException alike, but not after the
	    // nonzero getScenic exit.
	    MeGuideQuestionListActivity.showAnswer(activity);
	    // Both flags change only after showAnswer returns, so showAnswer still sees their
	    // values from before this answer.
	    activity.hasAutoAnswer = true;
	    activity.initialized = false;
	    break;
	case 112:
	    // Same precondition as the answer branch: a non-empty list whose first element is a
	    // JSONObject.
	    ArrayList item2 = data.getParcelableArrayList("list");

	    JSONObject scenicJson = (JSONObject) item2.get(0);

	    try {
		// Read only to make "status" and "msg" required; a missing key skips straight to the
		// catch.
		scenicJson.getString("status");
		scenicJson.getString("msg");
		JSONObject scenic = scenicJson.getJSONObject("scenic");

		if (scenic != null) {
		    // Fields are set one at a time, so a missing "intro" leaves name updated while intro,
		    // imageAlt and imageUrl keep values from an earlier reply.
		    activity.scenicInfo.name = scenic.getString("name");
		    activity.scenicInfo.intro = scenic.getString("intro");
		    activity.scenicInfo.imageAlt = scenic.getString("img_alt");
		    String image = scenic.getString("img_path");
		    if (image != null) {
			// img_path is appended to AppConfig.imageBaseUrl with no separator added; for a path
			// "x/y.jpg" the URL is imageBaseUrl followed directly by "x/y.jpg".
			activity.scenicInfo.imageUrl = AppConfig.imageBaseUrl + image;
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    // Shown even when parsing failed, with whatever scenicInfo holds at that point.
	    MeGuideQuestionListActivity.showRecommendScenic(activity);
	    // Set only after showRecommendScenic returns, and opposite to the answer branch: no auto
	    // answer, initialized true.
	    activity.hasAutoAnswer = false;
	    activity.initialized = true;
	    break;
	case 65328:
	    // getString returns null when "result" is absent, which the check below treats like an
	    // empty result.
	    String recognizedText = data.getString("result");
	    // A null or empty result is ignored, leaving questions and questionText as they were and
	    // sending no request.
	    if (recognizedText != null && !recognizedText.equals("")) {
		// Cleared first, so after a result the list holds exactly one entry, the new text.
		activity.questions.clear();
		activity.questions.add(recognizedText);
		activity.questionText = recognizedText;
		// questionText is set first, so it holds the new text when requestRecommendScenic runs.
		MeGuideQuestionListActivity.requestRecommendScenic(activity);
	    }
	}
    }
}
