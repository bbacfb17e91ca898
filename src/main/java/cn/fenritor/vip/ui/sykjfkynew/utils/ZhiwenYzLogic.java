/*
 * Handles fingerprint checks for members. yzzhiwenischeck reads the saved list of members who
 * turned fingerprint on and matches the current CacheData.vipMember by clkid and hyid.
 * openZhiWenpay shows a modal dialog on the UI thread and starts a FingerprintManager
 * authentication at the same time, both wired to one FingerprintSession. Whichever comes first, a
 * sensor result or a button press, decides the single call to ZhiwenPayInter. A device without
 * sensor hardware or enrolled fingerprints gets pay(false) at once, with no dialog.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.entity.LoginResponse;

import java.util.List;

/**
 * 指纹验证/指纹支付
 */
public class ZhiwenYzLogic {
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls share one instance.
     */
    private static ZhiwenYzLogic instance;

    public interface ZhiwenPayInter {
        //指纹验证结果
        void pay(boolean isSuccess);

        //改用验证码验证
        void excutYzm(String yzm);
    }

    public static synchronized ZhiwenYzLogic getInstance() {
        if (instance == null) {
            instance = new ZhiwenYzLogic();
        }
        return instance;
    }

    /**
     * 当前会员是否已开启指纹（在保存的 ZWKQLOGINLIST 中）
     */
    public boolean yzzhiwenischeck() {
        // A missing or unreadable list comes back as null, which the lookup treats as no match.
        List<LoginResponse> list = SharedPreferencesUtils.getObject("ZWKQLOGINLIST", null);
        return CacheData.vipMember != null && findLoginMemberFromLoginMemberList(list, CacheData.vipMember) != null;
    }

    /**
     * 按 clkid + hyid 查找会员（空与 null 视为相同），找不到返回 null
     */
    public LoginResponse findLoginMemberFromLoginMemberList(List<LoginResponse> list, LoginResponse member) {
        if (list == null || member == null) {
            return null;
        }
        for (LoginResponse item : list) {
            // idOf maps null and "" to "", so a member with a null clkid matches a saved entry
            // with an empty clkid.
            if (idOf(item.getClkid()).equals(idOf(member.getClkid()))
                    && idOf(item.getHyid()).equals(idOf(member.getHyid()))) {
                return item;
            }
        }
        return null;
    }

    private static String idOf(String id) {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * 弹框验证指纹：成功 pay(true)，失败或取消 pay(false)；isUseMobile 为 "1" 时可改用验证码，回调 excutYzm("2")
     */
    public void openZhiWenpay(final String func, final String isUseMobile, final Activity activity, final ZhiwenPayInter inter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FingerprintManager manager = null;
                // FingerprintManager exists from API 23; on older versions manager stays null and
                // the check fails straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                }
                if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
                    inter.pay(false);
                    return;
                }
                FingerprintSession session = new FingerprintSession(inter);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("FingerprintValid_Pay".equals(func) ? "指纹支付" : "指纹验证")
                        .setMessage("请验证已有指纹")
                        .setCancelable(false)
                        .setNegativeButton("取消", session);
                if ("1".equals(isUseMobile)) {
                    builder.setNeutralButton("使用验证码", session);
                }
                // dialog is stored before authenticate starts so that finish can dismiss it from
                // whichever callback comes first.
                session.dialog = builder.show();
                // Passing the session's CancellationSignal lets finish stop the sensor when a
                // button ends the session first.
                manager.authenticate(null, session.signal, 0, session, null);
            }
        });
    }

    /**
     * 一次指纹验证：只回调一次结果
     */
    private static class FingerprintSession extends FingerprintManager.AuthenticationCallback
            implements DialogInterface.OnClickListener {
        final CancellationSignal signal = new CancellationSignal();
        final ZhiwenPayInter inter;
        AlertDialog dialog;
        /**
         * Guards against a second outcome, e.g. a button press that arrives after the sensor
         * already succeeded.
         */
        boolean finished;

        FingerprintSession(ZhiwenPayInter inter) {
            this.inter = inter;
        }

        //结束本次验证，已结束时返回 false
        private boolean finish() {
            if (finished) {
                return false;
            }
            finished = true;
            // Cancelling stops a scan still in progress when a button ended the session.
            signal.cancel();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (finish()) {
                inter.pay(true);
            }
        }

        /**
         * One unrecognised finger ends the session with pay(false); there is no second try in the
         * same dialog.
         */
        @Override
        public void onAuthenticationFailed() {
            if (finish()) {
                inter.pay(false);
            }
        }

        /**
         * This also fires for the cancellation that finish itself triggers, but finished is
         * already set by then, so no second callback is made.
         */
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (finish()) {
                inter.pay(false);
            }
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            if (!finish()) {
                return;
            }
            // Neutral is the verification-code button and passes "2" to excutYzm; the Cancel
            // button reports pay(false).
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                inter.excutYzm("2");
            } else {
                inter.pay(false);
            }
        }
    }
}
