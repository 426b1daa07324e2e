/*
 * Runs the user account screen and, through static methods, the account requests behind it:
 * registration, login and the multi-step password reset. Each request* method reads the shared
 * static fields (userName, password, accountType, verifyCode) and tokens held in
 * OfflineDataLoader, packs a command number, URL and name-value list into a Message, and sends it
 * to the loop handler that onCreate takes from NetDataLoader. Each handle*Result method unpacks a
 * reply Bundle, lets a parse* helper read "status" and store any returned token back into
 * OfflineDataLoader, then reports to whichever listener is registered in the static callback
 * fields. Because handler is set only in onCreate, every request method needs the activity to have
 * been created first. The activity itself also launches the camera and hands NetDataLoader's UI
 * handler back and forth as it resumes and finishes.
 */
package com.brivatec.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.MessageHandler;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.OfflineDataParseException;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.meguide.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MeGuideUsersActivity extends Activity {
    /**
     * Shared single Toast built in onCreate; showToast only changes its text and shows it again,
     * so it stays null until then.
     */
    public static Toast toast;

    static String TAG = "MeGuideUsersActivity";
    static int currentTab = 4;

    /**
     * Account name typed by the user. Every request builder sends it as "uname" or "query", and
     * the parse helpers copy it into OfflineDataLoader.loggedInUserName on success.
     */
    public static String userName = null;
    public static String password = null;
    /**
     * Starts at 0. requestRegisterType sets it to 1 for a phone number, 2 for an email address and
     * 3 otherwise. The forgetPwd requests add a "type" field only for 1 or 2.
     */
    public static int accountType = 0;

    public static RegisterListener registerCallback = null;
    public static LoginListener loginCallback = null;
    public static UserActionListener forgetPasswordCallback = null;

    /**
     * Code the user received; only requestVerifyCode sends it, as "code".
     */
    public static String verifyCode = null;

    /**
     * Handed to NetDataLoader.setUiHandler in onCreate and again in onResume, so network replies
     * come back through it while this screen is in front.
     */
    public static UserMessageHandler requestTask = new UserMessageHandler();
    /**
     * NetDataLoader's loop handler. It is null until onCreate finishes its wait loop, and each
     * request* method calls obtainMessage on it.
     */
    public static Handler handler = null;
    public static boolean ready = false;
    public static ThirdPartyLoginHelper callbackRegistrar = null;
    /**
     * Listener for handleTokenResult. onCreate points it at defaultCallback, and as a public
     * static field any other code may swap it.
     */
    public static ResultCallback activeCallback = null;

    static Context appContext = null;

    private View.OnClickListener homeNavListener = new HomeClickListener(this);
    private View.OnClickListener noOpListener = new NoOpClickListener(this);
    private View.OnClickListener scenicListNavListener = new ScenicListClickListener(this);
    private View.OnClickListener usersCenterNavListener = new UsersCenterClickListener(this);
    private View.OnClickListener takePhotoListener = new TakePhotoClickListener(this);

    /**
     * Full path of the file the camera was told to write. takePhoto sets it and onActivityResult
     * passes it to the media scanner; it stays empty until a photo is started.
     */
    private String photoFilePath = "";

    /**
     * Passed to ThirdPartyLoginHelper in onCreate as that helper's message callback.
     */
    private Handler.Callback handlerCallback = new LoginMessageHandler(this);

    public ResultCallback defaultCallback = new ResultCallbackAdapter(this);

    /**
     * Reads "status" first, so a status is returned even when a later key is missing and the
     * JSONException is caught. Only on "0000" does it read the nested "response" object and store
     * both tokens. The loggedInUserName block sits after the token reads in the same try, so if
     * either token key is missing the user name is not stored.
     */
    private static String parseAuthResponse(JSONObject response) {
        String statusCode = null;

        try {
            statusCode = response.getString("status");
            // The value is discarded, but getString still throws when "msg" is absent. That skips
            // token storage while keeping the status already read.
            response.getString("msg");
            if (statusCode != null && statusCode.equals("0000")) {
                JSONObject msgDetail = response.getJSONObject("response");

                OfflineDataLoader.accessToken = msgDetail.getString("access_token");
                OfflineDataLoader.refreshToken = msgDetail.getString("refresh_token");
            }

            if (statusCode != null && statusCode.equals("0000")){
                // The platform's user id, which LoginMessageHandler put in userName, names the user.
                OfflineDataLoader.loggedInUserName = userName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * Handles the reply to a token request and reports to activeCallback. Status "0000" calls
     * onCancel, any other non-null status calls showMessage, and a reply without a readable status
     * calls nothing.
     */
    public static void handleTokenResult(Bundle results) {
        JSONObject response = null;
        // Bundle.getInt returns 0 when "net_error" is absent, so only an explicit -1 takes the
        // network-failure branch.
        Integer netError = results.getInt("net_error");
        int thirdType = results.getInt("thirdType");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.activeCallback != null) {
                MeGuideUsersActivity.activeCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            // The reply JSON is the element at index 0 of the "list" parcelable array. A null
            // element leaves response null and leads to the error path below.
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.activeCallback != null) {
                MeGuideUsersActivity.activeCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            // parseAuthResponse has already stored the access and refresh tokens by the time the
            // success callback runs.
            String statusCode = parseAuthResponse(response);
            if (statusCode != null && statusCode.equals("0000")) {
                if (MeGuideUsersActivity.activeCallback != null) {
                    MeGuideUsersActivity.activeCallback.onCancel();
                }
            } else if (statusCode != null && !statusCode.equals("0000")) {
                if (MeGuideUsersActivity.activeCallback != null) {
                    MeGuideUsersActivity.activeCallback.showMessage("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            }
        }
    }

    /**
     * Reuses the Toast made in onCreate, so calling it before onCreate has run hits a null toast.
     */
    public static void showToast (String text) {
        toast.setText(text);
        toast.show();
    }

    /**
     * Reads "status", "msg" and the nested "response" object before checking the status. A reply
     * lacking "response" therefore throws, and the status read so far is returned. On "0000" it
     * stores "reset_token" in OfflineDataLoader.resetToken, which requestPasswordReset sends
     * later.
     */
    private static String parseResetToken(JSONObject response) {
        String statusCode = null;
        String errorMessage;
        try {
            statusCode = response.getString("status");
            errorMessage = response.getString("msg");
            JSONObject msgDetail = response.getJSONObject("response");
            if (statusCode != null && statusCode.equals("0000")) {
                OfflineDataLoader.resetToken = msgDetail.getString("reset_token");
            }

            if (statusCode != null && statusCode.equals("0000")){
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * Last step of the password reset, command 139 to the forgetPwd URL. It sends the session
     * token, the reset token and the new password encrypted with the session token as the first
     * argument. Both tokens are read from OfflineDataLoader at call time, so the earlier steps
     * must have stored them.
     */
    public static void requestPasswordReset() {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 139);
        data.putString("url", AppConfig.baseUrl + "/app/do/forgetPwd");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uname", userName));
        // The two checks are independent; accountType 0 or 3 adds no "type" field at all.
        if (accountType == 1) {
            params.add(new BasicNameValuePair("type", "phone"));
        }
        if (accountType == 2) {
            params.add(new BasicNameValuePair("type", "email"));
        }

        params.add(new BasicNameValuePair("token", OfflineDataLoader.token));
        params.add(new BasicNameValuePair("reset_token", OfflineDataLoader.resetToken));

        String encryptedPassword = null;
        try {
            // If encryption throws, the exception is printed and "pwd" is still added below with a
            // null value.
            encryptedPassword = AppConfig.encryptPassword(OfflineDataLoader.token, password);
        } catch (OfflineDataParseException e1) {
            e1.printStackTrace();
        }
        params.add(new BasicNameValuePair("pwd", encryptedPassword));

        ArrayList paramList = new ArrayList<>();
        paramList.add(params);
        data.putParcelableArrayList("list", paramList);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * Handles the reply to the password-reset step. It parses with parseRegisterResponse, so a
     * "0000" reply also stores the returned access and refresh tokens and the user name before
     * forgetPasswordCallback.onDismiss runs. Non-success statuses trigger no callback.
     */
    public static void handleSetPasswordResult(Bundle results) {
        JSONObject response = null;
        Integer netError = results.getInt("net_error");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            String statusCode = parseRegisterResponse(response);
            if ((statusCode != null && statusCode.equals("0000"))) {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    MeGuideUsersActivity.forgetPasswordCallback.onDismiss();
                }
            }
        }
    }

    /**
     * Returns true only when the whole string, with optional leading and trailing whitespace, has
     * a word-character local part, an "@", dot- or hyphen-separated alphanumeric labels and a
     * final alphabetic suffix.
     */
    public static boolean isValidEmail(String email) {
        boolean ret = true;
        try {
            String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+" +
                    "(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            ret = matcher.matches();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Reads only "status" and "msg". A missing "msg" is caught after the status was read, so the
     * status is still returned.
     */
    private static String parseStatus(JSONObject response) {
        String statusCode = null;
        String errorMessage;
        try {
            statusCode = response.getString("status");
            errorMessage = response.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * Third step of the reset, command 137 to the forgetPwd URL. It carries the user's code and
     * the session token stored by parseSessionToken.
     */
    public static void requestVerifyCode() {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 137);
        data.putString("url", AppConfig.baseUrl + "/app/do/forgetPwd");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uname", userName));
        if (accountType == 1) {
            params.add(new BasicNameValuePair("type", "phone"));
        }
        if (accountType == 2) {
            params.add(new BasicNameValuePair("type", "email"));
        }
        params.add(new BasicNameValuePair("code", verifyCode));
        params.add(new BasicNameValuePair("token", OfflineDataLoader.token));

        ArrayList paramList = new ArrayList<>();
        paramList.add(params);
        data.putParcelableArrayList("list", paramList);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * Handles the reply to the verification-code step. parseResetToken stores the reset token on
     * "0000", and only then does forgetPasswordCallback.onBack run. Other statuses trigger no
     * callback.
     */
    public static void handleVerifyCodeResult(Bundle results) {
        JSONObject response = null;
        Integer netError = results.getInt("net_error");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            String statusCode = parseResetToken(response);
            if ((statusCode != null && statusCode.equals("0000"))) {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    MeGuideUsersActivity.forgetPasswordCallback.onBack();
                }
            }
        }
    }

    /**
     * Accepts exactly eleven digits whose first three are 13x, 15x, 17x or 18x. A null input is
     * caught and yields false.
     */
    public static boolean isValidPhone(String phone) {
        boolean ret = true;
        try {
            // For example "13812345678" matches as "138" plus the eight digits "12345678".
            // "12812345678" fails at the prefix, and a ten-digit number fails on the count.
            String check = "^(13[0-9]|15[0-9]|18[0-9]|17[0-9])[0-9]{8}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(phone);
            ret = matcher.matches();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Requires the nested "response" object even on failure. On "0000" it stores "token" in
     * OfflineDataLoader.token, which the later reset steps send back.
     */
    private static String parseSessionToken(JSONObject response) {
        String statusCode = null;
        String errorMessage;
        try {
            statusCode = response.getString("status");
            errorMessage = response.getString("msg");
            JSONObject msgDetail = response.getJSONObject("response");
            if (statusCode != null && statusCode.equals("0000")) {
                OfflineDataLoader.token = msgDetail.getString("token");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * Second step of the reset, command 135 to the forgetPwd URL. It adds the session token to the
     * user name and type.
     */
    public static void requestSessionToken() {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 135);
        data.putString("url", AppConfig.baseUrl + "/app/do/forgetPwd");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uname", userName));
        if (accountType == 1) {
            params.add(new BasicNameValuePair("type", "phone"));
        }
        if (accountType == 2) {
            params.add(new BasicNameValuePair("type", "email"));
        }
        params.add(new BasicNameValuePair("token", OfflineDataLoader.token));

        ArrayList paramList = new ArrayList<>();
        paramList.add(params);
        data.putParcelableArrayList("list", paramList);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * Handles the reply to the session-token step. It only checks status, and a "0000" reply
     * invokes nothing on forgetPasswordCallback.
     */
    public static void handleSessionTokenResult(Bundle results) {
        JSONObject response = null;
        Integer netError = results.getInt("net_error");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            String statusCode = parseStatus(response);
            if (statusCode != null && statusCode.equals("0000")) {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    // No follow-up action on success.
                }
            }
        }
    }

    /**
     * On "0000" it reads the nested "response" object and stores the user name and both tokens. As
     * in parseAuthResponse, a missing token key skips the remaining assignments while the status
     * is still returned.
     */
    private static String parseRefreshedTokens(JSONObject response) {
        String statusCode = null;
        String errorMessage;
        try {
            statusCode = response.getString("status");
            errorMessage = response.getString("msg");
            if (statusCode != null && statusCode.equals("0000")) {
                JSONObject msgDetail = response.getJSONObject("response");
                if (msgDetail != null) {
                    OfflineDataLoader.loggedInUserName = userName;
                    OfflineDataLoader.accessToken = msgDetail.getString("access_token");
                    OfflineDataLoader.refreshToken = msgDetail.getString("refresh_token");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * First step of the reset, command 133 to the forgetPwd URL. It sends only the user name and,
     * for phone or email accounts, its type. No token is needed yet.
     */
    public static void requestUserCheck() {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 133);
        data.putString("url", AppConfig.baseUrl + "/app/do/forgetPwd");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uname", userName));
        if (accountType == 1) {
            params.add(new BasicNameValuePair("type", "phone"));
        }
        if (accountType == 2) {
            params.add(new BasicNameValuePair("type", "email"));
        }

        ArrayList paramList = new ArrayList<>();
        paramList.add(params);
        data.putParcelableArrayList("list", paramList);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * Handles the reply to the user-check step. parseSessionToken stores the session token before
     * onSuccess runs on "0000". Codes 1003 and 1015 go to showMessage, 0006 to onError, and any
     * other status, including a missing one, to onError with the generic server message.
     */
    public static void handleUserCheckResult(Bundle results) {
        JSONObject response = null;
        Integer netError = results.getInt("net_error");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                MeGuideUsersActivity.forgetPasswordCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            String statusCode = parseSessionToken(response);
            if (statusCode != null && statusCode.equals("0000")) {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    MeGuideUsersActivity.forgetPasswordCallback.onSuccess();
                }
            } else if (statusCode != null && statusCode.equals("1003")) {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    MeGuideUsersActivity.forgetPasswordCallback.showMessage("\u7528\u6237\u540d\u4e0d\u5b58\u5728\uff01");
                }
            } else if (statusCode != null && statusCode.equals("1015")) {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    MeGuideUsersActivity.forgetPasswordCallback.showMessage("\u91cd\u7f6e\u5bc6\u7801\u65b9\u5f0f\u4e0d\u53ef\u7528\uff01");
                }
            } else if (statusCode != null && statusCode.equals("0006")) {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    MeGuideUsersActivity.forgetPasswordCallback.onError("Token\u521b\u5efa\u5931\u8d25\uff01");
                }
            } else {
                if (MeGuideUsersActivity.forgetPasswordCallback != null) {
                    MeGuideUsersActivity.forgetPasswordCallback.onError("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            }
        }
    }

    /**
     * On "0000" it stores "reg_token" in OfflineDataLoader.token, the same field the reset flow
     * uses. requestRegister then reads it as "reg_token".
     */
    private static String parseRegistrationToken(JSONObject response) {
        String statusCode = null;
        String errorMessage;
        try {
            statusCode = response.getString("status");
            errorMessage = response.getString("msg");
            JSONObject msgDetail = response.getJSONObject("response");
            if (statusCode != null && statusCode.equals("0000")) {
                OfflineDataLoader.token = msgDetail.getString("reg_token");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * This posts to the login endpoint; its reply 132 is parsed by parseRefreshedTokens.
     */
    public static void requestRegistrationCheck() {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 131);
        data.putString("url", AppConfig.baseUrl + "/app/do/login");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uname", userName));
        String encryptedPassword = null;
        try {
            // Here the user name, not a token, is the first argument to encryptPassword. On
            // failure "pwd" is added with a null value.
            encryptedPassword = AppConfig.encryptPassword(userName, password);
        } catch (OfflineDataParseException e1) {
            e1.printStackTrace();
        }
        params.add(new BasicNameValuePair("pwd", encryptedPassword));

        ArrayList paramList = new ArrayList<>();
        paramList.add(params);
        data.putParcelableArrayList("list", paramList);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * Reports to registerCallback. On "0000" parseRegistrationToken stores the registration token
     * and no callback runs. Codes 0006, 1001, 1009 and 1010 each have their own branch, and any
     * other or missing status goes to onError.
     */
    public static void handleRegistrationCheckResult(Bundle results) {
        JSONObject response = null;
        Integer netError = results.getInt("net_error");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.registerCallback != null) {
                MeGuideUsersActivity.registerCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.registerCallback != null) {
                MeGuideUsersActivity.registerCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            String statusCode = parseRegistrationToken(response);
            if (statusCode != null && statusCode.equals("0000")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    // No follow-up action on success.
                }
            } else if (statusCode != null && statusCode.equals("0006")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.onError("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            } else if (statusCode != null && statusCode.equals("1001")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showMessage("\u7528\u6237\u5df2\u88ab\u6ce8\u518c\uff01");
                }
            } else if (statusCode != null && statusCode.equals("1009")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showMessage("\u624b\u673a\u53f7\u9519\u8bef\uff01");
                }
            } else if (statusCode != null && statusCode.equals("1010")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showMessage("\u90ae\u7bb1\u4e0d\u6b63\u786e\uff01");
                }
            } else {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.onError("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            }
        }
    }

    /**
     * Requires the nested "response" object. On "0000" it stores the user name, then the access
     * token, then the refresh token, stopping at the first missing key.
     */
    private static String parseRegisterResponse(JSONObject response) {
        String statusCode = null;
        String errorMessage;
        try {
            statusCode = response.getString("status");
            errorMessage = response.getString("msg");
            JSONObject msgDetail = response.getJSONObject("response");
            if (statusCode != null && statusCode.equals("0000")) {
                OfflineDataLoader.loggedInUserName = userName;
                OfflineDataLoader.accessToken = msgDetail.getString("access_token");
                OfflineDataLoader.refreshToken = msgDetail.getString("refresh_token");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * Command 129 to the register URL. It sends accountType as regType, the registration token and
     * the user name. String.valueOf turns a null name into the text "null".
     */
    public static void requestRegister() {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 129);
        data.putString("url", AppConfig.baseUrl + "/app/do/register");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("regType", String.valueOf(accountType)));
        // Reads the token that parseRegistrationToken stored, so the registration check must have
        // succeeded first.
        params.add(new BasicNameValuePair("reg_token", OfflineDataLoader.token));
        params.add(new BasicNameValuePair("query", String.valueOf(userName)));
        String encryptedPassword = null;
        try {
            // The encryption key is the user name followed by the token; for name "alice" and
            // token "T" it is "aliceT". Unlike the other builders, "pwd" is added inside the try,
            // so a failed encryption sends no "pwd" field.
            encryptedPassword = AppConfig.encryptPassword(userName + OfflineDataLoader.token, password);
            params.add(new BasicNameValuePair("pwd", String.valueOf(encryptedPassword)));
        } catch (OfflineDataParseException e1) {
            e1.printStackTrace();
        }

        ArrayList paramList = new ArrayList<>();
        paramList.add(params);
        data.putParcelableArrayList("list", paramList);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * On "0000" the tokens are already stored by parseRegisterResponse and
     * registerCallback.onCancel runs. Every other outcome, including a missing status, ends in
     * showWarning with the same text.
     */
    public static void handleRegisterResult(Bundle results) {
        JSONObject response = null;
        Integer netError = results.getInt("net_error");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.registerCallback != null) {
                MeGuideUsersActivity.registerCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.registerCallback != null) {
                MeGuideUsersActivity.registerCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            String statusCode = parseRegisterResponse(response);
            if (statusCode != null && statusCode.equals("0000")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.onCancel();
                }
            } else if (statusCode != null && statusCode.equals("1013")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showWarning("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            } else if (statusCode != null && statusCode.equals("0007")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showWarning("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            } else if (statusCode != null && statusCode.equals("0008")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showWarning("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            } else if (statusCode != null && statusCode.equals("1013")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showWarning("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            } else if (statusCode != null && statusCode.equals("0004")) {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showWarning("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            } else {
                if (MeGuideUsersActivity.registerCallback != null) {
                    MeGuideUsersActivity.registerCallback.showWarning("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            }
        }
    }

    public static void requestRegisterType() {
        accountType = 3;
        if (MeGuideUsersActivity.isValidEmail(userName)) {
            accountType = 2;
        }
        // An eleven-digit string cannot contain "@", so email and phone never both match.
        if (MeGuideUsersActivity.isValidPhone(userName) && userName.length() == 11) {
            accountType = 1;
        }

        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 127);
        data.putString("url", AppConfig.baseUrl + "/app/do/register");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("regType", String.valueOf(accountType)));
        params.add(new BasicNameValuePair("query", String.valueOf(userName)));
        ArrayList paramList = new ArrayList<>();
        paramList.add(params);
        data.putParcelableArrayList("list", paramList);
        message.setData(data);
        message.sendToTarget();
    }

    /**
     * On "0000" parseRefreshedTokens has stored the tokens and user name, and
     * loginCallback.onCancel runs. Codes 1002, 1003, 1014, 0008 and 0001 get specific messages.
     * Unlike the other handlers, an unknown or missing status goes to showMessage, not onError.
     */
    public static void handleLoginResult(Bundle results) {
        JSONObject response = null;
        Integer netError = results.getInt("net_error");
        if (netError != null && netError == -1) {
            if (MeGuideUsersActivity.loginCallback != null) {
                MeGuideUsersActivity.loginCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            ArrayList results1 = results.getParcelableArrayList("list");
            Object response1 = results1.get(0);
            response = (JSONObject) response1;
        }
        if (response == null) {
            if (MeGuideUsersActivity.loginCallback != null) {
                MeGuideUsersActivity.loginCallback.onError("\u8bbf\u95ee\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u8054\u7f51\uff01");
            }
        } else {
            String statusCode = parseRefreshedTokens(response);
            if (statusCode != null && statusCode.equals("0000")) {
                if (MeGuideUsersActivity.loginCallback != null) {
                    MeGuideUsersActivity.loginCallback.onCancel();
                }
            } else if (statusCode != null && statusCode.equals("1002")) {
                if (MeGuideUsersActivity.loginCallback != null) {
                    MeGuideUsersActivity.loginCallback.showMessage("\u5bc6\u7801\u9519\u8bef\uff01");
                }
            } else if (statusCode != null && statusCode.equals("1003")) {
                if (MeGuideUsersActivity.loginCallback != null) {
                    MeGuideUsersActivity.loginCallback.showMessage("\u7528\u6237\u540d\u4e0d\u5b58\u5728\uff01");
                }
            } else if (statusCode != null && statusCode.equals("1014")) {
                if (MeGuideUsersActivity.loginCallback != null) {
                    MeGuideUsersActivity.loginCallback.showMessage("\u8be5\u7528\u6237\u5df2\u88ab\u9501\u5b9a\uff01");
                }
            } else if (statusCode != null && statusCode.equals("0008")) {
                if (MeGuideUsersActivity.loginCallback != null) {
                    MeGuideUsersActivity.loginCallback.showMessage("\u5b89\u5168\u6027\u63d0\u793a\uff01");
                }
            } else if (statusCode != null && statusCode.equals("0001")) {
                if (MeGuideUsersActivity.loginCallback != null) {
                    MeGuideUsersActivity.loginCallback.showMessage("\u4f20\u5165\u53c2\u6570\u6709\u8bef\uff01");
                }
            } else {
                if (MeGuideUsersActivity.loginCallback != null) {
                    MeGuideUsersActivity.loginCallback.showMessage("\u670d\u52a1\u5668\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\uff01");
                }
            }
        }
    }

    /**
     * Only when external storage is mounted does it create the DCIM/Camera folder if needed and
     * ask the camera app to write a timestamped JPEG there. Otherwise it shows a long toast.
     */
    public final void takePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File targetDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            DateFormat dateFormat = new DateFormat();
            // "hh" is the 12-hour hour field with no AM/PM marker. The calendar is built with the
            // China locale.
            String fileName = dateFormat.format("yyyyMMdd-hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            File targetFile = new File(targetDir, fileName);
            // Saved before launching so onActivityResult knows which file to scan after the camera
            // returns.
            photoFilePath = targetFile.getPath();
            Uri photoFileUri = Uri.fromFile(targetFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            // Request code 32 is the value onActivityResult matches to recognise this camera
            // result.
            startActivityForResult(cameraIntent, 32);
        } else {
            Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 32:
                if (resultCode == Activity.RESULT_OK) {
                    MediaScannerConnection.scanFile(MeGuideUsersActivity.this, new String[]{photoFilePath}, null, new PhotoScanListener(this));
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.users_activity);

        Button listener = (Button) findViewById(R.id.users_activity_return_button);
        listener.setOnClickListener(new ExitClickListener(this));

        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        MeGuideUsersActivity.appContext = this;
        // Sets requestTask as the UI handler and sleeps 100 ms per pass, repeating until
        // getUiHandler returns non-null. This blocks the calling thread meanwhile.
        do { //Waiting for NetDataLoader request handler to be available.
            NetDataLoader.setUiHandler(MeGuideUsersActivity.requestTask);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (NetDataLoader.getUiHandler() == null);
        // Taken only after the UI handler is registered, so replies to messages sent through it
        // reach requestTask.
        handler = NetDataLoader.getLoopHandler();

        callbackRegistrar = new ThirdPartyLoginHelper(this);
        callbackRegistrar.setCallback(handlerCallback);

        // handleTokenResult reports here unless other code replaces activeCallback later.
        MeGuideUsersActivity.activeCallback = defaultCallback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen closed above this one has handed the UI handler back; take it again.
        NetDataLoader.setUiHandler(MeGuideUsersActivity.requestTask);
    }

    @Override
    public void finish() {
        super.finish();
        // This hands NetDataLoader's UI handler back to OfflineDataLoader's worker handler once
        // this screen goes away, before the screen below resumes. If no worker handler exists
        // yet, it sleeps 100 ms and tries again. The loop stops only once getUiHandler() is
        // non-null, so a worker handler that never appears keeps it spinning.
        do { //Waiting for NetDataLoader request handler to be available.
            MessageHandler messageHandler = OfflineDataLoader.getWorkerHandler();
            if (messageHandler != null) {
                NetDataLoader.setUiHandler(messageHandler);
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while (NetDataLoader.getUiHandler() == null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            this.finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
