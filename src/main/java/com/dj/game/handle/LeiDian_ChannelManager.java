/*
 * Connects the game's DJ login, payment, role-report and exit calls to the LD channel SDK through
 * one lazily created instance. appInit reads manifest meta-data into an LdInfo and starts the SDK,
 * which answers through the stored DJ_InitCallback. A channel login stores the SDK's uid and sign
 * in mChannelUserInfo, and onGotTokenInfo then has the inner DJ_HttpInfoTask post them to the
 * login URL. The server's userId and token return through onGotUserInfo to updateUserInfoUi, which
 * reports login success or a user switch. doStartPay posts an order to the pay URL, and a
 * successful order reply makes startPayAfter open the SDK charge view, so a login and a
 * setRoleData call must both come before a payment.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserInfoListener;
import com.dj.tools.manager.DJ_UserManagerBase;
import com.dj.tools.manager.DJ_UserVoListener;
import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_DataFromAssets;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_ResponseResultVO;
import com.dj.tools.utils.DJ_TransType;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.DJ_UserInfoVo;
import com.dj.tools.utils.UrlRequestCallBack;
import com.dj.tools.utils.message.DJ_ProgressUtil;
import com.dj.tools.utils.message.DJ_ToastUtils;
import com.google.gson.Gson;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own DJ_UserVoListener and DJ_UserInfoListener, and passes itself as the listener to
 * DJ_HttpInfoTask, so server replies come back into onGotUserInfo.
 */
public class LeiDian_ChannelManager extends DJ_UserManagerBase implements DJ_UserVoListener, DJ_UserInfoListener {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static LeiDian_ChannelManager instance;
    /**
     * Set true by the SDK's exitGame and loginLogout callbacks and by doLogout, and set false by
     * loginSuccess. While it is true, doStartPay returns without calling the pay callback.
     */
    private boolean isLogout = false;
    private DJ_DataFromAssets dataFromAssets;
    /**
     * Must be set by appInit before initChannelData runs, because the SDK's init callbacks call it
     * directly.
     */
    private DJ_InitCallback dj_InitCallback;
    private DJ_PayParams mPayParams;
    private DJ_PayCallBack mPayCallBack;
    private DJ_LoginCallBack mLoginCallBack;
    private DJ_ExitCallback mExitCallback;
    /**
     * Shared by the login exchange and the pay request. onGotTokenInfo replaces it on every login,
     * and doStartPay only creates one when it is null.
     */
    private DJ_HttpInfoTask mUserInfoTask;
    /**
     * Set only by setRoleData. startPayAfter reads the role and zone fields from it.
     */
    private DJ_GameRoleInfo gameRoleInfo;
    private DJ_User localUser;
    /**
     * Starts non-null so loginSuccess can store channel fields at once. Only clearLoginResult sets
     * it to null, which doStartPay checks for; the next loginSuccess makes a new one.
     */
    private DJ_UserInfoVo mChannelUserInfo = new DJ_UserInfoVo();
    /**
     * Opened by onGotTokenInfo. The inner task's end and exception handlers dismiss it and set it
     * to null, and onGotUserInfo dismisses it again.
     */
    private ProgressDialog mProgress;
    protected boolean mIsLandscape;
    protected static boolean isAccessTokenValid = true;
    /**
     * Static, so the value from the latest of appInit, doLogin, doStartPay or onGotTokenInfo is
     * what the inner task uses for notices, toasts and the charge view.
     */
    public static Activity mActivity;

    private String TAG = "LeiDian_ChannelManager";
    /**
     * After this runs, doStartPay shows the connection-failure toast until the next channel
     * loginSuccess makes a new object.
     */
    private void clearLoginResult() {
        this.mChannelUserInfo = null;
    }
    /**
     * Joins the parts with no separator, so ("a", "b", "c") logs "TAG_child---abc" at error level
     * under TAG.
     */
    private void DJ_Log_E(String TAG_child, String... info) {
        StringBuilder sb = new StringBuilder();
        for (String string : info) {
            sb.append(string);
        }
        Log.e(TAG, TAG_child+"---"+sb.toString());
    }

    /**
     * Same format as DJ_Log_E, at warning level. Every trace in this class goes through it.
     */
    private void DJ_Log_W(String TAG_child, String... info) {
        StringBuilder sb = new StringBuilder();
        for (String string : info) {
            sb.append(string);
        }
        Log.w(TAG, TAG_child+"---"+sb.toString());
    }

    /**
     * The null check runs on every call, and only the first call creates the instance.
     */
    public static LeiDian_ChannelManager getInstance() {
        if (instance == null) {
            instance = new LeiDian_ChannelManager();
        }
        return instance;
    }

    /**
     * Each of the four LdInfo fields comes from a manifest meta-data key. The SDK reports success
     * or failure asynchronously. Every failure reaches the game as code -1 with "initFail", and
     * the SDK's own message only goes to the log.
     */
    private void initChannelData() {
        DJ_Log_W("initChannelData", "---");
        LdInfo ldInfo = new LdInfo();
        ldInfo.gameId = DJ_Utils.getManifestMeta(mActivity,"GAME_ID");
        ldInfo.channel = DJ_Utils.getManifestMeta(mActivity,"CHANNEL_ID");
        ldInfo.sunChannel = DJ_Utils.getManifestMeta(mActivity,"SUN_CHANNEL_ID");
        ldInfo.appSecret = DJ_Utils.getManifestMeta(mActivity,"LEIDIAN_KEY");

        // 打印参数用于调试
        DJ_Log_W("initChannelData", "---gameId:" + ldInfo.gameId);
        DJ_Log_W("initChannelData", "---channel:" + ldInfo.channel);
        DJ_Log_W("initChannelData", "---sunChannel:" + ldInfo.sunChannel);
        // Logs "***" in place of the secret, or an empty string when none is set.
        DJ_Log_W("initChannelData", "---appSecret:" + (TextUtils.isEmpty(ldInfo.appSecret) ? "" : "***"));

        DJ_Log_W("initChannelData", "---LdSdkManger.getInstance().init");
        LdSdkManger.getInstance().init(mActivity, ldInfo, new InitCallBack() {
            @Override
            public void onSuccess() {
                DJ_Log_W("initChannelData", "---onSuccess---初始化成功，回调给研发");
                dj_InitCallback.onSuccess("initSuccess");
            }

            @Override
            public void onFail(String s) {
                DJ_Log_W("initChannelData", "---onFail---初始化失败：" + s);
                dj_InitCallback.onFailed(-1, "initFail");
            }
        });
        // Written as soon as init returns, which can be before onSuccess or onFail has run.
        DJ_Log_W("initChannelData", "---LeiDian_ChannelManager初始化完成");
    }

    @Override
    public void onNewIntent(Intent intent) {
        DJ_Log_W("onNewIntent", "---");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DJ_Log_W("onActivityResult", "---");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        DJ_Log_W("onRequestPermissionsResult", "---");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        DJ_Log_W("onConfigurationChanged", "---");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DJ_Log_W("onCreate", "---");
    }

    @Override
    public void onRestart(Activity activity) {
        DJ_Log_W("onRestart", "---");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        DJ_Log_W("onRestoreInstanceState", "---");
    }

    @Override
    public void onStart(Activity activity) {
        DJ_Log_W("onStart", "---");
    }

    @Override
    public void onStop(Activity activity) {
        DJ_Log_W("onStop", "---");
    }

    @Override
    public void onPause(Activity activity) {
        // Paired with onResume, so the SDK float view is hidden whenever the activity is paused.
        LdSdkManger.getInstance().hideFlowView(activity);
        DJ_Log_W("onPause", "---");
    }

    @Override
    public void onResume(Activity activity) {
        LdSdkManger.getInstance().showFloatView(activity);
        DJ_Log_W("onResume", "---");
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the SDK for the activity being destroyed.
        LdSdkManger.getInstance().DoRelease(activity);
        DJ_Log_W("onDestroy", "---");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        DJ_Log_W("onSaveInstanceState", "---");
    }

    /**
     * mLoginCallBack is assigned in doLogin, so this expects a login to have started. A null user
     * only logs and returns.
     */
    @Override
    public void onGotAuthorizationCode(DJ_User user) {
        if (user == null) {
            DJ_Log_W("onGotAuthorizationCode", "---user:null---return");
            return;
        }
        DJ_Log_W("onGotAuthorizationCode", "---user:" + user);
        mLoginCallBack.onLoginSuccess(user);
    }

    /**
     * Drops the channel login data for every error code. The code itself is not examined.
     */
    @Override
    public void onGotError(int errorCode) {
        DJ_Log_W("onGotError", "---");
        clearLoginResult();
    }

    /**
     * State 0 makes the reply go to onGotUserInfo with isLogin true, and 1 routes it to the
     * user-switch path. The login request body is built from the whole mChannelUserInfo, which
     * holds the uid and sign that loginSuccess stored.
     */
    public void onGotTokenInfo(Activity activity, int state) {
        DJ_Log_W("onGotTokenInfo", "---");

        mActivity = activity;
        // Cancelling the progress dialog drops the task but not its request; doStartPay then makes
        // a new one.
        mUserInfoTask = new DJ_HttpInfoTask();
        // The dialog is stored in mProgress so the inner task can close it when the request ends
        // or fails.
        this.mProgress = DJ_ProgressUtil.showByString(mActivity, "", new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (mUserInfoTask != null)
                    mUserInfoTask = null;
            }
        });
        if (mUserInfoTask != null) {
            DJ_Log_W("onGotTokenInfo", "---请求应用服务器，用accessToekn换取UserInfo");
            mUserInfoTask.startWork(activity, state, mChannelUserInfo.getToken(), this);
        }
    }

    @Override
    public void onGotUserInfo(DJ_UserInfoVo userVo, boolean isLogin) {
        DJ_Log_W("onGotUserInfo", "---");
        DJ_ProgressUtil.dismiss(this.mProgress);
        this.mChannelUserInfo = userVo;
        if (mChannelUserInfo == null) {
            DJ_Log_W("onGotUserInfo", "---未获取到渠道UserInfo");
        } else if (!mChannelUserInfo.isValid()) {
            DJ_Log_W("onGotUserInfo", "---用户信息获取失败");
        }
        updateUserInfoUi(isLogin);
    }

    /**
     * Builds a DJ_User from five fields of the channel info only when that info is valid. isLogin
     * true reports login success. false calls the user listener's onSwitchUser with 0.
     */
    private void updateUserInfoUi(boolean isLogin) {
        DJ_Log_W("updateUserInfoUi", "---");
        if (mChannelUserInfo != null && mChannelUserInfo.isValid()) {
            this.localUser = new DJ_User(this.mChannelUserInfo.getUserId(), this.mChannelUserInfo.getToken(), this.mChannelUserInfo.getChannelUserId(), this.mChannelUserInfo.getChannelUserName(), this.mChannelUserInfo.getChannelToken());
            if (isLogin) {
                mLoginCallBack.onLoginSuccess(localUser);
                return;
            } else {
                getUserListener().onSwitchUser(localUser, 0);
            }
        }
    }

    @Override
    public void setRoleData(Activity activity, DJ_GameRoleInfo mData) {
        DJ_Log_W("setRoleData", "---");
        gameRoleInfo = mData;

        LdGameInfo ldGameInfo;

        // 解析VIP等级
        int vipLevel = 0;
        // A non-numeric or null VIP value makes parseInt throw NumberFormatException, so vipLevel
        // stays 0. For example "V3" gives 0, and "3" gives 3.
        try {
            vipLevel = Integer.parseInt(mData.getVip());
        } catch (NumberFormatException e) {
            DJ_Log.w(e.toString());
        }

        switch (DJ_GameRoleInfo.typeId) {
            case 0:
                ldGameInfo = new LdGameInfo();
                // The SDK takes the uid and money as strings. For example a balance of 120 becomes
                // "120".
                ldGameInfo.uid  = String.valueOf(mData.getUrId());
                ldGameInfo.serverId = mData.getZoneId();
                ldGameInfo.serverName = mData.getZoneName();
                ldGameInfo.roleId = mData.getRoleId();
                ldGameInfo.roleName = mData.getRoleName();
                ldGameInfo.roleType = "";
                ldGameInfo.level = mData.getRoleLevel();
                ldGameInfo.money = String.valueOf(mData.getBalance());
                ldGameInfo.partyName = mData.getPartyName();
                ldGameInfo.vipLevel = vipLevel;
                ldGameInfo.powerNum = 0;

                // The SDK's result is only logged and is not passed back to the game.
                LdSdkManger.getInstance().enterGame(activity, ldGameInfo, new EntryCallback() {
                    public void callback(int code, String desc) {
                        DJ_Log_W("setRoleData", "---登录角色, code(" + code + ") desc:" + desc);
                    }
                });
                break;

            case 1:
                ldGameInfo = new LdGameInfo();
                ldGameInfo.uid  = String.valueOf(mData.getUrId());
                ldGameInfo.serverId = mData.getZoneId();
                ldGameInfo.serverName = mData.getZoneName();
                ldGameInfo.roleId = mData.getRoleId();
                ldGameInfo.roleName = mData.getRoleName();
                ldGameInfo.roleType = "";
                ldGameInfo.level = mData.getRoleLevel();
                ldGameInfo.money = String.valueOf(mData.getBalance());
                ldGameInfo.partyName = mData.getPartyName();
                ldGameInfo.vipLevel = vipLevel;
                ldGameInfo.powerNum = 0;

                LdSdkManger.getInstance().enterGame(activity, ldGameInfo, new EntryCallback() {
                    public void callback(int code, String desc) {
                        DJ_Log_W("setRoleData", "---登录角色, code(" + code + ") desc:" + desc);
                    }
                });
                break;

            default:
                // 其他类型不需要处理
                break;
        }
    }

    @Override
    public void doLogin(Activity activity, DJ_LoginCallBack callback) {
        DJ_Log_W("doLogin", "---");
        mActivity = activity;
        this.mLoginCallBack = callback;
        LdSdkManger.getInstance().showLoginView(mActivity, new LoginCallBack() {
            @Override
            public void accountCancellation() {

            }
            @Override
            public void exitGame() {
                isLogout = true;
                DJ_Log_W("doLogin", "---exitGame---退出成功");
                getUserListener().onLogout(0, "退出成功");
            }
            @Override
            public void loginSuccess(String uid, String timestamp, String sign) {
                isLogout = false;
                // Makes a fresh object when clearLoginResult has set it to null since the last
                // login.
                if (mChannelUserInfo == null)
                    mChannelUserInfo = new DJ_UserInfoVo();
                mChannelUserInfo.setChannelUserId(uid);
                mChannelUserInfo.setChannelToken(sign);
                // The channel uid serves as both the channel user id and the user name. The sign
                // is kept as the channel token.
                mChannelUserInfo.setChannelUserName(uid);

                DJ_Log_W("doLogin", "---loginSuccess---登录成功");
                DJ_Log_W("doLogin", "---loginSuccess---ChannelUserId："+ mChannelUserInfo.getChannelUserId());
                DJ_Log_W("doLogin", "---loginSuccess---ChannelToken："+ (TextUtils.isEmpty(mChannelUserInfo.getChannelToken()) ? "" : "***"));

                // State 0 sends the server exchange down the first-login path and not the
                // switch-user one.
                onGotTokenInfo(mActivity, 0);
            }

            @Override
            public void loginLogout() {
                isLogout = true;

                DJ_Log_W("doLogin", "---loginLogout---注销成功");
                getUserListener().onLogout(0, "注销成功");
            }

            @Override
            public void loginFail(String s) {
                DJ_Log_W("doLogin", "---loginFail---登录失败:" + s);
                mLoginCallBack.onLoginFailed(1, "登录失败");
            }
        });
    }

    @Override
    public void doLogout(Activity activity, Object extra) {
        this.isLogout = true;
        getUserListener().onLogout(0, "注销成功");
        DJ_Log_W("doLogout","---注销成功");
    }

    @Override
    public void doStartPay(Activity activity, DJ_PayParams payParams, DJ_PayCallBack callback) {
        DJ_Log_W("doStartPay", "---");
        mActivity = activity;
        this.mPayParams = payParams;
        this.mPayCallBack = callback;
        if (isLogout) {
            DJ_Log_W("doStartPay","---用户已登出");
            return;
        }
        DJ_Log_W("doStartPay", "---请求应用服务器，开始pay支付");
        if (mChannelUserInfo == null) {
            DJ_Log_W("doStartPay", "---服务器连接失败");
            DJ_ToastUtils.show(mActivity, "服务器连接失败。。。");
            return;
        }
        if (!TextUtils.isEmpty(mChannelUserInfo.getUserId())) {
            // Creates a task when none exists, for example after the login dialog's cancel
            // listener cleared it.
            if (mUserInfoTask == null)
                mUserInfoTask = new DJ_HttpInfoTask();
            // Type 2 is neither 0 nor 1, so startWork posts the pay request. The reply then comes
            // back to urlRequestEnd as CREATE_ORDER.
            mUserInfoTask.startWork(activity, 2, "", this);
            return;
        }
        DJ_Log_W("doStartPay", "---dj账号登录失败");
        DJ_ToastUtils.show(mActivity, "dj账号登录失败。。。  ");
    }

    /**
     * Runs only after the server has created the order. It combines the handled mPayParams with
     * the role saved by setRoleData. The SDK result reaches the game as 0 for success, 1 for
     * failure and 2 for cancel.
     */
    private void startPayAfter(Activity activity) {
        DJ_Log_W("startPayAfter", "---");
        DJ_Log_W("startPayAfter", "---this.mPayParams:" + this.mPayParams.toString());
        mChannelUserInfo.getChannelUserName();
        mChannelUserInfo.getChannelUserId();

        // 雷电渠道使用 LdPayInfo 类
        LdPayInfo payInfo = new LdPayInfo();
        payInfo.orderId = mPayParams.getOrderId();
        // For example an amount of 600 is sent as the string "600".
        payInfo.amount = String.valueOf(mPayParams.getAmount());
        payInfo.productId = mPayParams.getProductId();
        payInfo.productDesc = mPayParams.getBody();
        payInfo.productName = mPayParams.getProductName();
        payInfo.roleId = gameRoleInfo.getRoleId();
        payInfo.roleName = gameRoleInfo.getRoleName();
        payInfo.serverId = gameRoleInfo.getZoneId();
        payInfo.serverName = gameRoleInfo.getZoneName();

        // 打印支付参数用于调试
        Gson gson = new Gson();
        // Serialized only so the full charge request shows in the log.
        String paramsJson = gson.toJson(payInfo);
        DJ_Log_W("startPayAfter", "---支付参数：" + paramsJson);

        LdSdkManger.getInstance().showChargeView(activity, payInfo, new PayCallback() {
            public void paySuccess(String orderId, String amount, String extra) {
                DJ_Log_W("startPayAfter", "---paySuccess---支付成功");
                mPayCallBack.onPayCallback(0, "支付成功");
            }

            public void payFail(String msg) {
                DJ_Log_W("startPayAfter", "---payFail---支付失败:" + msg);
                mPayCallBack.onPayCallback(1, "支付失败");
            }

            public void payCancel() {
                DJ_Log_W("startPayAfter", "---payCancel---取消支付");
                mPayCallBack.onPayCallback(2, "取消支付");
            }
        });
    }

    @Override
    public void doExitQuit(Activity activity, DJ_ExitCallback callback) {
        DJ_Log_W("doExitQuit", "---");
        LdSdkManger.getInstance().showExitView(activity, new ExitCallBack() {
            @Override
            public void onFinish(int code, String s) {
                if (code == 0) {
                    DJ_Log_W("doExitQuit", "---onFinish---退出成功");
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void appInit(Activity activity, boolean mIsLandscape, DJ_InitCallback callback) {
        this.dj_InitCallback = callback;
        this.mIsLandscape = mIsLandscape;
        mActivity = activity;
        DJ_Log_W("appInit", "---");
        initChannelData();
    }

    /**
     * Posts login and order requests and sends replies back through the outer class's fields.
     * isRunning is set by urlRequestStart and cleared by the end and exception handlers, so
     * startWork drops a new call while a request is in flight.
     */
    class DJ_HttpInfoTask implements UrlRequestCallBack {
        private Activity mContext;
        private DJ_UserInfoListener userInfo_listener;
        private int state;
        private DJ_HttpUtils mHttpUtils = new DJ_HttpUtils();
        public boolean isRunning = false;

        /**
         * type is saved as state so the reply and any network failure reach the right callback. A
         * call made while a request runs is only logged and dropped.
         */
        public void startWork(Activity context, int type, String token, DJ_UserInfoListener listener) {
            DJ_Log_W("DJ_HttpInfoTask", "---startWork");
            if (!this.isRunning) {
                this.mContext = context;
                this.state = type;
                this.userInfo_listener = listener;
                // A new parser is created for each request and passed to doPost to turn the reply
                // into a DJ_ResponseResultVO.
                DJ_UserInfoParser parser = new DJ_UserInfoParser();
                DJ_Log_W("DJ_HttpInfoTask", "---startWork---type:"+type);
                // 0 和 1 走登录接口，其余走支付接口
                if (type == 0
                        || 1 == type) {
                    Map<String, String> param = DJ_HttpUtils
                            .getLoginInfoRequest(mChannelUserInfo);
                    DJ_Log_W("DJ_HttpInfoTask", "---startWork---loginjson:"+new JSONObject(param));
                    this.mHttpUtils.doPost(this.mContext, DJ_Constants.URL_LOGIN,
                            param, this, parser);
                } else {
                    Map<String, String> param = DJ_HttpUtils
                            .getPayInfoRequest(mPayParams, mChannelUserInfo);
                    DJ_Log_W("DJ_HttpInfoTask", "---startWork---payjson:"+new JSONObject(param));
                    this.mHttpUtils.doPost(this.mContext, DJ_Constants.URL_PAY,
                            param, this, parser);
                }
            } else {
                DJ_Log_W("DJ_HttpInfoTask", "---startWork---登录重新获取工作正在进行");
            }
        }

        /**
         * Routes the reply by its transType string, compared with the enum's toString value. A
         * login reply updates userId and token in mChannelUserInfo. An order reply goes on to the
         * charge view.
         */
        public void urlRequestEnd(DJ_CallBackResult callbackresult) {
            DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd");
            this.isRunning = false;
            // The dialog is closed before any callback runs, so a notice, the charge view or a
            // failure never appears under it.
            if (mProgress != null) {
                DJ_ProgressUtil.dismiss(mProgress);
                mProgress = null;
            }
            // A missing result or payload ends here with no login or pay callback.
            if (callbackresult == null || callbackresult.obj == null) {
                DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---result or result.obj is null");
                return;
            }
            DJ_ResponseResultVO res = (DJ_ResponseResultVO) callbackresult.obj;
            if (res.transType.equals(DJ_TransType.CREATE_USER.toString())) {
                // The notice page opens whenever the server sends a URL, whether the login
                // succeeded or failed.
                if (!TextUtils.isEmpty(res.notice)) {
                    Intent it = new Intent();
                    it.putExtra("url", res.notice);
                    it.setClass(mActivity, DJ_Notice.class);
                    mActivity.startActivity(it);
                }
                if (res.code == 0) {
                    DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---登录接口返回success:" + res.msg);

                    mChannelUserInfo.setUserId(res.userId);
                    mChannelUserInfo.setToken(res.token);

                    DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---登录接口返回success--ext:" + res.ext);
                    // State 0 is a first login and reports isLogin true. State 1 reports false,
                    // which updateUserInfoUi treats as a user switch.
                    if (state == 0) {
                        userInfo_listener.onGotUserInfo(mChannelUserInfo, true);
                    } else {
                        userInfo_listener.onGotUserInfo(mChannelUserInfo, false);
                    }
                } else {
                    if (mProgress != null) {
                        DJ_ProgressUtil.dismiss(mProgress);
                        mProgress = null;
                    }

                    int errorCode = res.code;
                    String msg = res.msg;

                    DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---登录接口返回Fail:" + res.msg);
                    // Joins the server's code and message. For example code 1003 with message "x"
                    // gives "登录失败1003#x".
                    mLoginCallBack.onLoginFailed(1, "登录失败"+errorCode+"#"+msg);
                }
            } else if (res.transType.equals(DJ_TransType.CREATE_ORDER.toString())) {
                if (res.code == 0) {
                    DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---支付接口返回success:" + res.msg);
                    DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---订单号:"+res.orderId);
                    // Runs before startPayAfter, which builds the charge request from mPayParams.
                    mPayParams.handle(res);
                    startPayAfter(mContext);
                } else {
                    DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---支付接口返回fail:" + res.msg);
                    if (mProgress != null) {
                        DJ_ProgressUtil.dismiss(mProgress);
                        mProgress = null;
                    }
                    // The failure code is 1, and the server's message is passed on unchanged.
                    mPayCallBack.onPayCallback(1, res.msg);
                }
            } else {
                DJ_Log_W("DJ_HttpInfoTask", "---urlRequestEnd---接口传输错误，非登录也非支付");
            }
        }

        /**
         * Shows a toast, then fails the login or pay callback that matches the saved state.
         */
        public void urlRequestException(DJ_CallBackResult result) {
            this.isRunning = false;
            DJ_Log_W("DJ_HttpInfoTask", "---urlRequestException---url:" + result.url);
            DJ_Log_W("DJ_HttpInfoTask", "---urlRequestException---param:" + result.param);
            DJ_Log_W("DJ_HttpInfoTask", "---urlRequestException---backString:" + result.backString);

            DJ_ToastUtils.show(mActivity, "网络异常，请稍候重试");
            // Network failures of a login request (type 0 or 1) go to mLoginCallBack, of a pay
            // request to mPayCallBack.
            if (state == 0 || 1 == state) {
                mLoginCallBack.onLoginFailed(1, "网络异常，请稍候重试");
            } else {
                mPayCallBack.onPayCallback(1, "网络异常，请稍候重试");
            }
            if (mProgress != null) {
                DJ_ProgressUtil.dismiss(mProgress);
                mProgress = null;
            }
        }

        /**
         * Marks the task busy when the HTTP helper starts, which is what makes startWork drop
         * overlapping calls.
         */
        public void urlRequestStart(DJ_CallBackResult result) {
            this.isRunning = true;
        }
    }
}
