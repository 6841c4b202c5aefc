/*
 * Shows a confirm-or-close dialog built from the check_version_update_dialog_new layout and
 * reports the pressed button through OnOKClickLisenter. Both overloads set the message text. The
 * second also sets the title and the confirm button's label. Each button first dismisses the
 * dialog and then calls the listener: OnClick() for btn_update, dismiss() for btn_cancel. The
 * listener must be non-null, since both handlers call it without a check.
 */
package com.obveren.yunfile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obveren.yunfile.R;

public class DiaLogUtils {
    /**
     * 提示框
     */
    public static void showDialog(Context mContext,String textContent,final OnOKClickLisenter onOKClickLisenter){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when first shown and would otherwise overwrite the custom one.
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.check_version_update_dialog_new);
        Button closeBtn=alertDialog.getWindow().findViewById(R.id.btn_cancel);
        TextView upgradeText = alertDialog.getWindow().findViewById(R.id.tv_upgrade_text);
        upgradeText.setText(textContent);
        Button upgradeBtn = alertDialog.getWindow().findViewById(R.id.btn_update);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });
        // Back press still closes the dialog, but then neither listener method runs; a touch
        // outside the dialog does nothing.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }
    /**
     * 提示框
     */
    public static void showDialog(Context mContext,String titles,String rightname,String textContent,final OnOKClickLisenter onOKClickLisenter){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.check_version_update_dialog_new);
        Button closeBtn=alertDialog.getWindow().findViewById(R.id.btn_cancel);
        TextView title = alertDialog.getWindow().findViewById(R.id.title);
        title.setText(titles);
        TextView upgradeText = alertDialog.getWindow().findViewById(R.id.tv_upgrade_text);
        upgradeText.setText(textContent);
        Button upgradeBtn = alertDialog.getWindow().findViewById(R.id.btn_update);
        // rightname replaces only the confirm button's text; the cancel button keeps the label
        // from the layout.
        upgradeBtn.setText(rightname);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }
    /**
     * Receives the two button outcomes; a dialog closed by back press reports nothing here.
     */
    public interface OnOKClickLisenter{
        void OnClick();
        void dismiss();
    }
}
