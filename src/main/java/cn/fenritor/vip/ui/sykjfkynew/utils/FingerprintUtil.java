/*
 * Looks up the fingerprint and keyguard system services once, in the constructor, and offers three
 * capability checks. Each check returns false when its service is absent. The fingerprint manager
 * is requested only on Android 6 and later, so on older devices both fingerprint checks are false.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * 指纹支持情况：硬件、锁屏密码、已录入指纹
 */
public class FingerprintUtil {
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;

    public FingerprintUtil(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isHardwareDetected() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public boolean isKeyguardSecure() {
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public boolean isHasEnrolledFingerprints() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }
}
