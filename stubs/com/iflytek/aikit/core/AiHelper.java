/*
 * Every engine call ignores its arguments and returns the stored code, which is NOT_INIT before
 * initEntry; ability listeners are stored but never called, and setLogInfo keeps only the path.
 */
package com.iflytek.aikit.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek AIKit SDK. Its authorisation is a licence server, which always refuses:
 * initEntry answers CoreListener with ErrType.AUTH and AUTH_REFUSED, and every engine call then
 * returns that code (there is no engine).
 */
public class AiHelper {
    /** 授权被拒绝 */
    public static final int AUTH_REFUSED = 18301;
    /** 尚未 initEntry */
    public static final int NOT_INIT = 18300;

    private static final AiHelper INSTANCE = new AiHelper();

    private String logPath;
    private int authCode = NOT_INIT;
    private CoreListener coreListener;
    private final Map<String, AiListener> abilityListeners = new HashMap<>();

    public static AiHelper getInst() {
        return INSTANCE;
    }

    public void setLogInfo(LogLvl level, int mode, String path) {
        logPath = path;
    }

    public synchronized void initEntry(Context context, BaseLibrary.Params params) {
        // 授权服务器总是拒绝
        authCode = AUTH_REFUSED;
        log("auth appId=" + params.appId + " workDir=" + params.workDir + " refused: " + authCode);
        if (coreListener != null) {
            coreListener.onAuthStateChange(ErrType.AUTH, authCode);
        }
    }

    /** 注册时若授权已有结果，立即回调 */
    public synchronized void registerListener(CoreListener listener) {
        coreListener = listener;
        if (authCode != NOT_INIT) {
            listener.onAuthStateChange(ErrType.AUTH, authCode);
        }
    }

    public synchronized void registerListener(String abilityId, AiListener listener) {
        abilityListeners.put(abilityId, listener);
    }

    public synchronized int loadData(String abilityId, AiRequest request) {
        return authCode;
    }

    public synchronized int specifyDataSet(String abilityId, String key, int[] indexes) {
        return authCode;
    }

    public synchronized AiHandle start(String abilityId, AiRequest request, Object usrContext) {
        return new AiHandle(authCode);
    }

    public synchronized int write(AiRequest request, AiHandle handle) {
        return authCode;
    }

    public synchronized int end(AiHandle handle) {
        return authCode;
    }

    /** 写入 setLogInfo 指定的日志文件 */
    private void log(String line) {
        if (logPath == null) {
            return;
        }
        try {
            File file = new File(logPath);
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file, true);
            writer.write(line + "\n");
            writer.close();
        } catch (IOException e) {
            Log.e("AiHelper", line, e);
        }
    }
}
