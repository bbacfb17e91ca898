/*
 * Builds a titled dialog whose content is a padded, dark grey, 15sp TextView created in the
 * constructor.
 */
package cn.fenritor.vip.ui.sykjfkynew.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 一键登录结果提示框
 */
public class ResultDialog extends Dialog {
    public ResultDialog(Context context) {
        super(context);
        setTitle("结果");
        TextView messageView = new TextView(context);
        messageView.setPadding(40, 30, 40, 30);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(15);
        setContentView(messageView);
    }
}
