/*
 * Shows a modal text-entry dialog, built from a caller's layout or from R.layout.edit_layout, and
 * reports a name through OnPosNegClickListener. The constructor sets the content view, finds the
 * views by id, sizes the panel and wires both buttons, in that order, because each step needs the
 * one before. The positive button reports the typed text and the negative one reports the hint,
 * each only when it is non-empty after trimming; both buttons then close the dialog.
 */
package com.dalranix.second.menred;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditDialog extends Dialog implements View.OnClickListener {
    private View mView;
    private LinearLayout mBgLl;
    private TextView mTitleTv;
    private EditText mMsgEt;
    private Button mNegBtn;
    private Button mPosBtn;
    private Context mContext;

    public EditDialog(Context context) {
        this(context, 0, null);
    }

    /**
     * A theme of 0 selects R.style.MyEditTextDialogStyle. A layout passed in must contain every id
     * read in initView, and the context must be an Activity, because initData measures the screen
     * through getMobileWidth.
     */
    public EditDialog(Context context, int theme, View layout) {
        //默认主题
        super(context, theme == 0 ? R.style.MyEditTextDialogStyle : theme);
        mView = layout;
        mContext = context;
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.edit_layout, null);
        }

        init();
        initView();
        initData();
        initListener();
    }

    private void init() {
        setContentView(mView);

    }

    private void initView() {
        mBgLl = (LinearLayout) mView.findViewById(R.id.lLayout_bg);
        mTitleTv = (TextView) mView.findViewById(R.id.txt_title);
        mMsgEt = (EditText) mView.findViewById(R.id.et_msg);
        mNegBtn = (Button) mView.findViewById(R.id.btn_neg);
        mPosBtn = (Button) mView.findViewById(R.id.btn_pos);
    }

    private void initData() {
        //设置宽度为屏幕的0.85
        mBgLl.setLayoutParams(new FrameLayout.LayoutParams((int)(EditDialog.getMobileWidth(mContext) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Default hint; setHint replaces it, and the negative button reports whatever hint is
        // current.
        mMsgEt.setHint("请输入备注名");

    }

    private void initListener() {
        mNegBtn.setOnClickListener(this);
        mPosBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_neg:
                if (onPosNegClickListener != null) {
                    // Reads the hint, not the typed text, so this path hands back the default or
                    // caller-set hint whatever the user entered.
                    String deviceName = mMsgEt.getHint().toString().trim();
                    if (!deviceName.isEmpty()) {
                        onPosNegClickListener.negCliclListener(deviceName);
                    }

                }
                // Runs whether or not a listener is set or a callback fired, so every button press
                // closes the dialog.
                dismiss();
                break;

            case R.id.btn_pos:
                if (onPosNegClickListener != null) {
                    String deviceName = mMsgEt.getText().toString().trim();
                    // Input of only spaces trims to empty, so no callback fires, but the dialog
                    // still closes below.
                    if (!deviceName.isEmpty()) {
                        onPosNegClickListener.posClickListener(deviceName);
                    }
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    private OnPosNegClickListener onPosNegClickListener;

    public interface OnPosNegClickListener {
        public void posClickListener(String s);
        /**
         * Called with the trimmed hint text when the negative button is pressed; the name is kept
         * as spelled.
         */
        public void negCliclListener(String s);
    }

    public void setOnPosNegClickListener(OnPosNegClickListener onPosNegClickListener) {
        this.onPosNegClickListener = onPosNegClickListener;

    }

    //设置提示
    public void setHint(String s) {
        // Must be called after construction, as the field is only assigned there; it also changes
        // the value the negative button reports.
        mMsgEt.setHint(s);

    }

    //获取屏幕宽度
    public static int getMobileWidth(Context context) {
        // Casts the context to Activity, so any other Context type throws ClassCastException here;
        // the result is the display width in pixels.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
