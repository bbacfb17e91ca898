/*
 * Shows a non-cancellable loading dialog as soon as it is constructed, and hides it again through
 * dimissDialog.
 */
package cn.fenritor.vip.ui.sykjfkynew.libary.photo;

import android.app.Dialog;
import android.content.Context;

import cn.fenritor.vip.ui.sykjfkynew.R;

/**
 * 加载中对话框：创建即显示，dimissDialog 关闭
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.loading_alert);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    public void dimissDialog() {
        // The isShowing check lets the method be called again after the dialog is already closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
