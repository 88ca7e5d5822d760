/*
 * A dialog with a title, a text field and two buttons, built from a supplied view or from
 * R.layout.edit_layout. The constructor sets the content view, finds the child views, sizes the
 * background to 85% of the screen width and wires both buttons, in that order, because each step
 * uses views found by the one before. A button click passes trimmed text to an optional
 * OnPosNegClickListener, and the dialog is dismissed in either case.
 */
package com.mitanex.wy.jz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanex.wy.R;

public class EditDialog extends Dialog implements View.OnClickListener {

    private LinearLayout mBgLl;
    private TextView mTitleTv;
    private EditText mMsgEt;
    private Button mNegBtn;
    private Button mPosBtn;


    private Context mContext;
    private View mView;

    private OnPosNegClickListener onPosNegClickListener;


    public EditDialog(Context context) {
        this(context, 0, null);
    }

    /**
     * A themeResId of 0 selects R.style.MyEditTextDialogStyle, and a null view selects the default
     * layout. A supplied view needs the same ids as that layout, because findViewById returns null
     * for ids that are not present.
     */
    public EditDialog(Context context, int themeResId, View view) {
        super(context, themeResId == 0 ? R.style.MyEditTextDialogStyle : themeResId);
        this.mView = view;
        this.mContext = context;
        if (mView == null) mView = View.inflate(mContext, R.layout.edit_layout, null);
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
        // The width is 85% of the screen width in pixels; for example, a 1080 px screen gives
        // (int) 918.0 = 918 px. The height wraps the content.
        mBgLl.setLayoutParams(new FrameLayout.LayoutParams((int) (EditDialog.getMobileWidth(mContext) * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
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
                    // The negative button reads the field's hint rather than its typed text, so it
                    // reports the default hint or the value last given to setHint.
                    String msg = mMsgEt.getHint().toString().trim();
                    // A hint that is blank after trimming skips the callback, but the dialog is
                    // still dismissed.
                    if (!msg.isEmpty()) {
                        onPosNegClickListener.negCliclListener(msg);
                    }
                }
                dismiss();
                break;
            case R.id.btn_pos:
                if (onPosNegClickListener != null) {
                    // The positive button reports the typed text. Input made only of whitespace
                    // trims to empty, so no callback is made.
                    String msg = mMsgEt.getText().toString().trim();
                    if (!msg.isEmpty()) {
                        onPosNegClickListener.posClickListener(msg);
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * Passing null is allowed; the buttons then only dismiss the dialog.
     */
    public void setOnPosNegClickListener(OnPosNegClickListener onPosNegClickListener) {
        this.onPosNegClickListener = onPosNegClickListener;
    }

    public void setHint(String msg) {
        mMsgEt.setHint(msg);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The result is the
     * default display's width in pixels.
     */
    public static int getMobileWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidth = dm.widthPixels;
        return mWidth;
    }

    public interface OnPosNegClickListener {
        void negCliclListener(String message);

        void posClickListener(String message);
    }

}
