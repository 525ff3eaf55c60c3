/*
 * Bridges JavaScript calls from a Cordova web view to the EMClient messaging client and the
 * DemoHelper helper, covering login, logout, voice and video calls, user info and multi-party
 * conferences. execute maps each action name to a private handler and runs it on Cordova's thread
 * pool. Each handler reads positional arguments from the JSON array, checks them, and answers
 * through its CallbackContext, mostly with a JSON object holding success, code and message. Login
 * and logout answer from client callbacks, call screens answer from onActivityResult through the
 * callbackContext field, and conference starts answer from a local broadcast receiver through
 * conferenceCallbackContext. Cordova calls initialize first, which stores the application context
 * and registers that receiver; onDestroy unregisters it.
 */
package com.galreTor.plugin.easemob.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every JavaScript call, so the two stored callback contexts hold only the
 * latest pending call screen and the latest conference start.
 */
public class NativeImEasemob extends CordovaPlugin {
    private static final String LOG_TAG = "NativeImEasemob";
    private final String pluginName = "NativeImEasemob";
    private boolean debug=true;
    /**
     * Identifies results from both the voice and the video call screens in onActivityResult, so
     * both launches must pass this same value.
     */
    public static final int REQUEST_CODE = 143181960;
    /**
     * Keys of the JSON object that onActivityResult sends back when a call screen closes.
     */
    private static final String RESULT_INFO = "result";
    private static final String RESULT_CANCEL = "cancel";
    private static final String RESULT_ERROR= "error";

    /**
     * Intent actions for the call and conference screens; launches resolve them only inside this
     * app's package, so each target activity needs a matching intent filter.
     */
    private static final String Voice_INTENT="com.galreTor.plugin.easemob.im.ui.VoiceCallActivity";
    private static final String Video_INTENT="com.galreTor.plugin.easemob.im.ui.VideoCallActivity";
    private static final String Conference_INTENT="com.galreTor.plugin.easemob.im.conference.ConferenceActivity";

    /**
     * Set only after a voice or video call screen has been launched, and read by onActivityResult
     * to answer that call.
     */
    private CallbackContext callbackContext;
    /**
     * Set by execute for every startConferenceCall action, and read by the broadcast receiver when
     * the conference result arrives.
     */
    private CallbackContext conferenceCallbackContext;
    private boolean called=false;
    private boolean canceled=false;

    /**
     * Constructor.
     */
    public NativeImEasemob() {
    }

    /**
     * Application context captured in initialize; login uses it for its network check.
     */
    private Context myContext = null;
    private CordovaWebView myView = null;

    /**
     * Registers localEventReciver on DemoHelper's local broadcast manager for the conference-done
     * action; onDestroy must unregister from that same manager.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        myContext=cordova.getActivity().getApplicationContext();
        myView = webView;
        logMessage("NativeImEasemob","NativeImEasemob初始化开始！");

        //注册本地广播事件
        DemoHelper.getInstance().getLocalBroadcastManager().registerReceiver(localEventReciver,new IntentFilter("action_startconferencecall_done"));
    }


    //接收本地广播事件
    private BroadcastReceiver localEventReciver = new BroadcastReceiver() {
        // Turns the conference-done broadcast into a JSON answer. A missing extra falls back to
        // success false and code -1, and message or confid become null. Android's JSONObject.put
        // drops a key whose value is null, so those keys are then absent from the answer. Example:
        // extras success=true, code=0, confid "c1" and no message give
        // {"success":true,"code":0,"confid":"c1"}, which is sent through success.
        @Override
        public void onReceive(Context context,Intent intent) {
            logMessage("localEventReciver","recive a local Event!");
            // The filter admits only this action, but the check keeps the handler limited to it if
            // more actions are registered later.
            if(intent.getAction().equals("action_startconferencecall_done")){
                logMessage("localEventReciver","startConferenceCall done!");
                boolean sucess=intent.getBooleanExtra("success",false);
                int code =intent.getIntExtra("code",-1);
                String message=intent.getStringExtra("message");
                String confid=intent.getStringExtra("confid");
                JSONObject ret=new JSONObject();
                try {
                    ret.put("success",sucess);
                    ret.put("code",code);
                    ret.put("message",message);
                    ret.put("confid",confid);
                }catch (Exception ex){
                    logMessage("localEventReciver",ex.toString());
                }
                // This answers through the conferenceCallbackContext field, which belongs to the most
                // recent conference start.
                if(sucess){
                    conferenceCallbackContext.success(ret);
                }else{
                    conferenceCallbackContext.error(ret);
                }

            }
        }
    };

    /**
     * Undoing the registration from initialize means no conference result reaches JavaScript after
     * the plugin is destroyed.
     */
    @Override
    public void onDestroy() {
        DemoHelper.getInstance().getLocalBroadcastManager().unregisterReceiver(localEventReciver);
    }


    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid or false if not.
     * @throws JSONException
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Only the actions that answer later store their context: the conference broadcast receiver
        // answers the conference start through it, and onActivityResult the call screen that
        // sendVoiceCall or sendVideoCall opened.
        if (action.equals("startConferenceCall")) {
            this.conferenceCallbackContext = callbackContext;
        }
        // Every recognised action is handed to Cordova's thread pool, so execute returns true at
        // once and the handler answers later from a background thread.
        if (action.equals("login")) {
            logMessage("NativeImEasemob", "login");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    NativeImEasemob.this.login(args, callbackContext);
                }
            });
        } else if (action.equals("logout")) {
            logMessage("NativeImEasemob", "logout");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    NativeImEasemob.this.logout(args, callbackContext);
                }
            });
        } else if (action.equals("sendVideoCall")) {
            logMessage("NativeImEasemob", "sendVideoCall");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    NativeImEasemob.this.sendVideoCall(args, callbackContext);
                }
            });
        }else if (action.equals("sendVoiceCall")) {
            logMessage("NativeImEasemob", "sendVoiceCall");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    NativeImEasemob.this.sendVoiceCall(args, callbackContext);
                }
            });
        }else if (action.equals("setOutUsersInfo")) {
            logMessage("NativeImEasemob", "setOutUsersInfo");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    NativeImEasemob.this.setOutUsersInfo(args, callbackContext);
                }
            });
        }
        else if (action.equals("setOneOutUserInfo")) {
            logMessage("NativeImEasemob", "setOneOutUserInfo");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    NativeImEasemob.this.setOneOutUserInfo(args, callbackContext);
                }
            });
        } else if (action.equals("startConferenceCall")) {
        // conferenceCallbackContext was already set above, before this branch, so the receiver can
        // answer even if the broadcast arrives quickly.
        logMessage("NativeImEasemob", "startConferenceCall");
        cordova.getThreadPool().execute(new Runnable() {
            public void run() {
                NativeImEasemob.this.startConferenceCall(args, callbackContext);
            }
        });
    }
        else if (action.equals("joinConferenceCall")) {
            logMessage("NativeImEasemob", "joinConferenceCall");
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    NativeImEasemob.this.joinConferenceCall(args, callbackContext);
                }
            });
        }else {
            // Returning false makes Cordova report the action to JavaScript as invalid.
            return false;
        }
        return true;
    }

    /**
     * Logs under the tag pluginName.funcname and only when debug is true. For example,
     * logMessage("login","x") logs "x" under "NativeImEasemob.login".
     */
    private void logMessage(String funcname,String message){
        if(debug){
            Log.i(pluginName+"."+funcname, message);
        }
    }

    /**
     * Arguments by position: 0 caller name, 1 callee name, 2 nickname, 3 avatar, 4 incoming-call
     * flag. A missing index or a non-boolean at 4 throws JSONException, which the catch turns into
     * an error object. The caller name is only checked for emptiness and is not placed in the
     * intent. On a successful launch nothing is answered here; onActivityResult answers later.
     */
    private void sendVoiceCall(JSONArray inputValue,CallbackContext callbackContext){
        try{
            logMessage("sendVoiceCall", "start call sendVoiceCall !");
            String callCurrentUserName=inputValue.getString(0);
            String callCurrentUserTo=inputValue.getString(1);
            String userNickName=inputValue.getString(2);
            String userAvatar=inputValue.getString(3);
            Boolean isComingCall=inputValue.getBoolean(4);

            // TextUtils.isEmpty treats both null and "" as empty, so either one stops the call
            // before the connection check.
            if(TextUtils.isEmpty(callCurrentUserName)){
                callbackContext.error("发送音频通话时用户名不能为空！");
                return;
            }
            if(TextUtils.isEmpty(callCurrentUserTo)){
                callbackContext.error("发送音频通话时对象用户名不能为空！");
                return;
            }
            // Without a live server connection the screen is not opened and the call ends with a
            // plain string error.
            if (!EMClient.getInstance().isConnected()){
                callbackContext.error("未能连接到服务器，无法发送音频通话命令！");
            }
            else{
                Intent intent = new Intent(Voice_INTENT);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("isComingCall", isComingCall);
                intent.putExtra("username", callCurrentUserTo);
                intent.putExtra("userNickName", userNickName);
                intent.putExtra("userAvatar", userAvatar);
                // Limiting the intent to this app's package keeps the action from resolving to
                // another installed app.
                intent.setPackage(cordova.getActivity().getApplicationContext().getPackageName());

                // Passing this plugin routes the result to onActivityResult. REQUEST_CODE must
                // match the check there, or the call never answers. Cordova first cancels a screen
                // still pending, which answers its caller, so this call's context is stored after.
                cordova.startActivityForResult(this, intent, REQUEST_CODE);
                this.callbackContext = callbackContext;

            }
            logMessage("sendVoiceCall", "end call sendVoiceCall !");

        }catch (Exception ex){

            logMessage("sendVoiceCall",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("message","发送音频通话时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("sendVoiceCall",ex1.toString());
            }
            callbackContext.error(retValue);
        }
    }

    /**
     * Same argument layout, checks and flow as sendVoiceCall, but it opens the video screen.
     * Because it shares REQUEST_CODE and the callbackContext field, onActivityResult answers a
     * video call exactly as it answers a voice call.
     */
    private void sendVideoCall(JSONArray inputValue,CallbackContext callbackContext){
        try{
            logMessage("sendVideoCall", "start call sendVideoCall !");
            String callCurrentUserName=inputValue.getString(0);
            String callCurrentUserTo=inputValue.getString(1);
            String userNickName=inputValue.getString(2);
            String userAvatar=inputValue.getString(3);
            Boolean isComingCall=inputValue.getBoolean(4);

            if(TextUtils.isEmpty(callCurrentUserName)){
                callbackContext.error("发送视频通话时用户名不能为空！");
                return;
            }
            if(TextUtils.isEmpty(callCurrentUserTo)){
                callbackContext.error("发送视频通话时对象用户名不能为空！");
                return;
            }
            if (!EMClient.getInstance().isConnected()){
                callbackContext.error("未能连接到服务器，无法发送视频通话命令！");
            }
            else{
                Intent intent = new Intent(Video_INTENT);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("isComingCall", isComingCall);
                intent.putExtra("username", callCurrentUserTo);
                intent.putExtra("userNickName", userNickName);
                intent.putExtra("userAvatar", userAvatar);
                intent.setPackage(cordova.getActivity().getApplicationContext().getPackageName());

                // A launch here replaces any call screen still waiting, because both screens store
                // their context in the same field.
                cordova.startActivityForResult(this, intent, REQUEST_CODE);
                this.callbackContext = callbackContext;

            }
            logMessage("sendVideoCall", "end call sendVideoCall !");

        }catch (Exception ex){

            logMessage("sendVideoCall",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("message","发送视频通话时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("sendVideoCall",ex1.toString());
            }
            callbackContext.error(retValue);
        }
    }

    /**
     * Requires a non-empty user name at index 0, but logs out whoever is signed in; the name is
     * not passed on. The answer comes from the EMCallBack: a success string, or an object with the
     * client's error code and message.
     */
    private void logout(JSONArray inputValue,CallbackContext callbackContext){
        try{
            logMessage("logout","start call logout!");

            String loginUsername=inputValue.getString(0);
            if(TextUtils.isEmpty(loginUsername)){
                callbackContext.error("注销时用户名不能为空！");
                return;
            }

            // The callbacks capture the callbackContext parameter, not the field, so concurrent
            // calls cannot overwrite this logout's answer target.
            DemoHelper.getInstance().logout(false,new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d("logout", "logout: onSuccess");
                    callbackContext.success("注销成功！");
                }

                // Progress updates are ignored; JavaScript gets only the final success or error.
                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(final int code, final String message) {
                    Log.d("logout", "logout: onError: " + code);
                    JSONObject ret=new JSONObject();
                    try {
                        ret.put("success",false);
                        ret.put("code",code);
                        ret.put("message",message);
                    }catch (Exception ex){
                        logMessage("logout",ex.toString());
                    }
                    callbackContext.error(ret);
                }
            });
            // This is logged as soon as the logout request is handed off, usually before either
            // callback has answered.
            logMessage("logout","end call logout!");
        }catch (Exception ex){
            logMessage("logout",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("message","注销时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("logout",ex1.toString());
            }
            callbackContext.error(retValue);
        }
    }

    /*
    * 登录功能
    * 参数：用户名，密码
   * */
    private void login(JSONArray inputValue, CallbackContext callbackContext) {
        // The checks run in this order: network, then user name, then password. With no network
        // the error names the network even if the name is also empty. Index 0 is the user name and
        // index 1 the password; a missing index throws and is answered from the catch.
        try {
            logMessage("login","start call login!");
            String loginUsername=inputValue.getString(0);
            String loginPassword=inputValue.getString(1);

            if(!EaseCommonUtils.isNetWorkConnected(myContext)){
                callbackContext.error("登录时网络异常，无法登录！");
                return;
            }

            if(TextUtils.isEmpty(loginUsername)){
                callbackContext.error("登录时用户名不能为空！");
                return;
            }

            if(TextUtils.isEmpty(loginPassword)){
                callbackContext.error("登录时密码不能为空！");
                return;
            }

            // The helper records the requested name before the session check, so it holds the new
            // name even when the login later fails.
            DemoHelper.getInstance().setCurrentUserName(loginUsername);

            // already logged in as this user: report success without logging in again; another
            // user's session is signed out first so that this user logs in
            boolean didLogin=DemoHelper.getInstance().isLoggedIn();
            // The session counts as reusable only if the helper reports logged in and the client's
            // current user equals the requested name; for example, "alice" signed in and a request
            // for "bob" forces a logout and a fresh login.
            if (didLogin && !loginUsername.equals(EMClient.getInstance().getCurrentUser())) {
                EMClient.getInstance().logout(true);
                didLogin = false;
            }
            if (didLogin) {
                JSONObject retValue = new JSONObject();
                try {
                    retValue.put("success",true);
                    retValue.put("code",0);
                    retValue.put("message","登录成功！");
                }catch (Exception ex){
                    logMessage("login",ex.toString());
                }
                callbackContext.success(retValue);
                return;
            }

            Log.d("login","EMClient.getInstance().login");

            // The login is asynchronous: this method returns at once, and JavaScript is answered
            // from onSuccess with code 0 or from onError with the client's code and message.
            EMClient.getInstance().login(loginUsername, loginPassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("login","login: onSuccess");
                    JSONObject retValue = new JSONObject();
                    try {
                        retValue.put("success",true);
                        retValue.put("code",0);
                        retValue.put("message","登录成功！");
                    }catch (Exception ex){
                        logMessage("login",ex.toString());
                    }
                    callbackContext.success(retValue);
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.d("login","login: onProgress");
                }

                @Override
                public void onError(final int code, final String message) {
                    Log.d("login","login: onError: " + code);
                    JSONObject ret=new JSONObject();
                    try {
                        ret.put("success",false);
                        ret.put("code",code);
                        ret.put("message",message);
                    }catch (Exception ex){
                        logMessage("login",ex.toString());
                    }
                    callbackContext.error(ret);
                }
            });

            logMessage("login","end call login!");

        }catch (Exception ex){
            logMessage("login",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("message","登录时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("login",ex1.toString());
            }
            callbackContext.error(retValue);
        }

    }

    /**
     * Only results carrying REQUEST_CODE are handled; any other request code is ignored and
     * answers nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the request was Ok, then put the result information into
        // json and success returned.
        if (requestCode == REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put(RESULT_INFO, "调用完成");
                    obj.put(RESULT_CANCEL,false);
                } catch (JSONException e) {
                    Log.d(pluginName, "This should never happen");
                }
                callbackContext.success(obj);
            }
            // If the request was cancelled. The user clicks the return button, the json returns
            // we preset and the operation is cancelled
            else if (resultCode == Activity.RESULT_CANCELED) {


                // A cancel still goes through success, not error, so JavaScript must read the
                // cancel flag to tell it apart. For example, pressing back gives
                // {"result":"取消","cancel":true}.
                JSONObject obj = new JSONObject();
                try {
                    obj.put(RESULT_INFO, "取消");
                    obj.put(RESULT_CANCEL,true);
                } catch (JSONException e) {
                    Log.d(pluginName, "This should never happen");
                }
                callbackContext.success(obj);
            }
            // An error occurred
            else {
                // Any result code other than OK or CANCELED, such as a custom code set by the call
                // screen, becomes this plain string error.
                callbackContext.error("Unexpected error");
            }


        }
    }

    //批量设置用户信息
    private void setOutUsersInfo(JSONArray inputValue,CallbackContext callbackContext){
        // Index 0 must be an array of user info objects, which is passed whole to the helper.
        // getJSONArray throws when the index is missing or is not an array, and the catch answers
        // that case. Success with code 0 is reported as soon as the helper returns without
        // throwing.
        try{
            logMessage("setOutUsersInfo","start call setOutUsersInfo!");

            JSONArray jsuserinfos=inputValue.getJSONArray(0);
            if (jsuserinfos==null)
            {
                callbackContext.error("批量设置用户数据信息传入了无效的参数！");
                return;
            }

            DemoHelper.getInstance().setOutUsersInfo(jsuserinfos);

            JSONObject ret=new JSONObject();
            try {
                ret.put("success",true);
                ret.put("code",0);
                ret.put("message","设置成功！");
            }catch (Exception ex){
                logMessage("setOutUsersInfo",ex.toString());
            }
            callbackContext.success(ret);
            logMessage("setOutUsersInfo","end setOutUsersInfo!");
        }catch (Exception ex){
            logMessage("setOutUsersInfo",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("message","批量设置用户数据信息时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("setOutUsersInfo",ex1.toString());
            }
            callbackContext.error(retValue);
        }
    }

    //设置一个用户数据
    private void setOneOutUserInfo(JSONArray inputValue,CallbackContext callbackContext){
        // Index 0 must be a single user info object for the helper to add or update. A missing or
        // non-object argument throws in getJSONObject and is answered from the catch with success
        // false.
        try{
            logMessage("setOneOutUserInfo","start call setOneOutUserInfo!");

            JSONObject userinfos=inputValue.getJSONObject(0);
            if (userinfos==null)
            {
                callbackContext.error("添加或更新一个用户数据信息时传入了无效的参数！");
                return;
            }

            DemoHelper.getInstance().setOneOutUserInfo(userinfos);

            JSONObject ret=new JSONObject();
            try {
                ret.put("success",true);
                ret.put("code",0);
                ret.put("message","设置成功！");
            }catch (Exception ex){
                logMessage("setOneOutUserInfo",ex.toString());
            }
            callbackContext.success(ret);
            logMessage("setOneOutUserInfo","end setOneOutUserInfo!");
        }catch (Exception ex){
            logMessage("setOneOutUserInfo",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("message","添加或更新一个用户数据信息时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("setOneOutUserInfo",ex1.toString());
            }
            callbackContext.error(retValue);
        }
    }

    //创建并启动一个多人视频会议功能，结果经本地广播返回
    private void startConferenceCall(JSONArray inputValue,CallbackContext callbackContext){
        // Index 0 must be an array of conference parameters. On the normal path this method sends
        // no answer, because the result arrives later as the conference-done broadcast handled by
        // localEventReciver. Only an exception is answered here, with code -1, through the same
        // context that execute stored.
        try{
            logMessage("startConferenceCall","start call startConferenceCall!");
            JSONArray params=inputValue.getJSONArray(0);
            if (params==null)
            {
                callbackContext.error("多人视频会议信息传入了无效的参数！");
                return;
            }
            // The helper starts the conference and is expected to send the conference-done
            // broadcast carrying success, code, message and confid.
            DemoHelper.getInstance().startConferenceCall(params);
            logMessage("startConferenceCall","end startConferenceCall!");
        }catch (Exception ex){
            logMessage("startConferenceCall",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("code",-1);
                retValue.put("message","开始多人视频会议时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("startConferenceCall",ex1.toString());
            }
            callbackContext.error(retValue);
        }
    }

    //加入一个多人视频会议
    private void joinConferenceCall(JSONArray inputValue,CallbackContext callbackContext){
        // Arguments by position: 0 conference id, 1 password, 2 extra parameters. The id and the
        // extra parameters must be non-empty, but the password may be empty. Success with code 0
        // is reported once goConference returns without throwing, not when the conference is
        // actually joined.
        try{
            logMessage("joinConferenceCall","start call joinConferenceCall!");

            String confid=inputValue.getString(0);
            String confpwd=inputValue.getString(1);
            String confextparam=inputValue.getString(2);
            if(TextUtils.isEmpty(confid)){
                callbackContext.error("加入多人视频会议时会议id不能为空！");
                return;
            }
            if(TextUtils.isEmpty(confextparam)){
                callbackContext.error("加入多人视频会议信息时传入了无效的扩展参数！");
                return;
            }
            // All three strings go to the helper unchanged; an exception from it is answered from
            // the catch with code -1.
            DemoHelper.getInstance().goConference(confid,confpwd,confextparam);

            JSONObject ret=new JSONObject();
            try {
                ret.put("success",true);
                ret.put("code",0);
                ret.put("message","加入多人视频会议成功！");
            }catch (Exception ex){
                logMessage("joinConferenceCall",ex.toString());
            }
            callbackContext.success(ret);
            logMessage("joinConferenceCall","end joinConferenceCall!");
        }catch (Exception ex){
            logMessage("joinConferenceCall",ex.toString());
            JSONObject retValue=new JSONObject();
            try{
                retValue.put("success",false);
                retValue.put("code",-1);
                retValue.put("message","加入多人视频会议时出现异常！ex="+ex.toString());
            }catch (Exception ex1){
                logMessage("joinConferenceCall",ex1.toString());
            }
            callbackContext.error(retValue);
        }

    }

    private String helloWorld() {
        return "helloWorld";
    }

}
