/*
 * Builds a message dialog from an inflated layout and a transparent Dialog window sized to the
 * screen. builder() must run first, since it creates the views and the Dialog that every setter,
 * show() and dismiss() use. The setters only fill text and listeners and set flags, and show()
 * turns those flags into visibility. The divider line is shown only when both buttons are set.
 */
package com.pribedor.carwaiter.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.carwaiter.R;

/**
 * 提示框: a message with one or two buttons.
 * Use: new AlertDialog(context).builder().setMsg(..).setPositiveButton(..).setNegativeButton(..).show().
 * The negative button sits on the left, the positive one on the right. A tap on a button runs its
 * listener and then closes the dialog.
 */
public class AlertDialog {

    private final Context context;
    /**
     * Null until builder() runs; calling any other method before it fails.
     */
    private Dialog dialog;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View imgLine;

    /**
     * Record which parts a setter filled; show() reads them, so any visibility set on the views
     * before show() is overwritten there.
     */
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflated with no parent, so the root's layout size is ignored; the window size is set
        // below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtMsg = view.findViewById(R.id.alert_dialog_msg);
        btnNeg = view.findViewById(R.id.alert_dialog_neg);
        btnPos = view.findViewById(R.id.alert_dialog_pos);
        imgLine = view.findViewById(R.id.alert_dialog_line);
        // Starts each build with all parts hidden and all flags false, so only the parts set
        // afterwards appear.
        setGone();

        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(view);
        // The transparent window background lets the layout's own background show; the width then
        // becomes 80% of the screen, e.g. 864 px on a 1080 px wide screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 宽度为屏幕的80%
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Hides the message and both buttons; each setter shows its part again.
     */
    public AlertDialog setGone() {
        txtMsg.setVisibility(View.GONE);
        btnNeg.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txtMsg.setText(msg);
        return this;
    }

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btnPos.setText(text);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, while the dialog is still showing.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * @param color a color resource for the button's text
     */
    public AlertDialog setPositiveButton(String text, int color, final View.OnClickListener listener) {
        // color is a resource id resolved through the context; the text color is set first, and
        // the other overload then shares the click wiring.
        btnPos.setTextColor(ContextCompat.getColor(context, color));
        return setPositiveButton(text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btnNeg.setText(text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        txtMsg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider stands between two buttons, so with one button or none it stays hidden.
        imgLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
