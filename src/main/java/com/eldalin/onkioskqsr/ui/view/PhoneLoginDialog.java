/*
 * Shows a phone-number login keypad whose view is built anew on every show call; the constructor
 * only stores the listener. Twelve keys are generated in four rows (digits 1 to 9, delete, 0 and
 * confirm), and a note row is appended below them. A text watcher regroups the digits as 3-4-4
 * with spaces and restyles the confirm key while there is text. Confirm strips the spaces, checks
 * the number with Utils.isInputPhoneValid, dismisses and passes it to the listener.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.util.Utils;

/**
 * 手机号登陆点餐弹窗
 */
public class PhoneLoginDialog extends Dialog {

    /**
     * Separator inserted between digit groups; it is stripped again before each regrouping and
     * before confirm.
     */
    private final String WHITE_SPACE = " ";
    private OnOperationListener listener;
    /**
     * Set just before the watcher rewrites the text, so the nested change caused by that rewrite
     * is skipped instead of being regrouped again in a loop.
     */
    private boolean shouldStopChange = false;
    private String phone = "";

    public PhoneLoginDialog(Context context, OnOperationListener listener) {
        super(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(getWindow());
        this.listener = listener;
    }

    /**
     * Inflates and wires a new view each time, so keys and the note row go into that fresh
     * container rather than onto an old one, then calls super.show.
     */
    @Override
    public void show() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_phone_login, null);
        setContentView(view);
        // 关闭
        view.findViewById(R.id.dialog_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        final Resources resources = getContext().getResources();

        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        final TextView inputView = (TextView) view.findViewById(R.id.dialog_input_text);
        final ImageView clearView = (ImageView) view.findViewById(R.id.clear);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With any text, the clear icon shows and the confirm key gets the highlighted
                // background and a white label; with none, both go back to the plain look. The
                // confirm key is the last button of the container's second-to-last child, because
                // the note row is last.
                if (inputView.getText().toString().trim().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup = (ViewGroup) container.getChildAt(container.getChildCount() - 2);
                    ViewGroup group = (ViewGroup) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    group.setBackgroundResource(R.drawable.sel_phone_del);
                    if (group instanceof FrameLayout) {
                        ((TextView) group.getChildAt(0)).setTextColor(getContext().getColor(R.color.color_white));
                    }
                } else {
                    clearView.setVisibility(View.GONE);
                    ViewGroup viewGroup = (ViewGroup) container.getChildAt(container.getChildCount() - 2);
                    ViewGroup group = (ViewGroup) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    group.setBackgroundResource(R.drawable.sel_phone_input);
                    if (group instanceof FrameLayout) {
                        ((TextView) group.getChildAt(0)).setTextColor(getContext().getColor(R.color.fontBlack));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Second pass, caused by the setText below: reset the flag and keep the text as it
                // is.
                if (shouldStopChange) {
                    shouldStopChange = false;
                    return;
                }
                shouldStopChange = true;
                // Spaces are removed and re-added after the third and seventh digits unless that
                // digit is last, so "13812345678" becomes "138 1234 5678" and "138" gets no
                // trailing space.
                String str = s.toString().trim().replaceAll(WHITE_SPACE, "");
                int length = str.length();
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < length; i++) {
                    stringBuilder.append(str.charAt(i));
                    if (i == 2 || i == 6) {
                        if (i != length - 1) {
                            stringBuilder.append(WHITE_SPACE);
                        }
                    }
                }

                inputView.setText(stringBuilder.toString());
            }
        });
        // Clearing also fires the watcher, which hides the icon and restores the confirm key.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setText("");
            }
        });
        final TextView errorTipView = (TextView) view.findViewById(R.id.error_tip);
        // Positions run from 0 to 11 as rowIndex*3+i: 0..8 are digits 1..9, 9 is delete, 10 is
        // zero and 11 is confirm.
        for (int rowIndex = 0; rowIndex < 4; rowIndex++) {
            LinearLayout row = new LinearLayout(getContext());
            // -1 is MATCH_PARENT; with weight 1, the four rows share the height equally, and each
            // row after the first gets a px8 top gap.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -1);
            rowParams.weight = 1;
            if (rowIndex != 0) {
                rowParams.setMargins(0, (int) resources.getDimension(R.dimen.px8), 0, 0);
            }

            for (int i = 0; i < 3; i++) {
                final int position = rowIndex * 3 + i;
                FrameLayout btn = (FrameLayout) View.inflate(getContext(), R.layout.item_phone_input_btn, null);
                btn.setBackgroundResource(R.drawable.sel_phone_input);
                if (position < 9) {
                    btn.getChildAt(0).setVisibility(View.VISIBLE);
                    btn.getChildAt(1).setVisibility(View.GONE);
                    TextView number = (TextView) btn.getChildAt(0);
                    number.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px56s));
                    number.setText(String.valueOf(position + 1));
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends to the trimmed text; the watcher removes and regroups the
                            // spaces inside it, and any error tip is hidden.
                            inputView.setText(inputView.getText().toString().trim() + String.valueOf(position + 1));
                            errorTipView.setVisibility(View.GONE);
                        }
                    });
                } else if (position == 9) {
                    // The delete key shows the button layout's second child instead of its text
                    // child.
                    btn.getChildAt(0).setVisibility(View.GONE);
                    btn.getChildAt(1).setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = inputView.getText().toString().trim();
                            if (content.length() > 0) {
                                // Drops the last digit: "138 1" becomes "138 ", which the watcher
                                // trims to "138"; empty text is left alone.
                                inputView.setText(content.substring(0, content.length() - 1));
                            }
                            errorTipView.setVisibility(View.GONE);
                        }
                    });
                } else if (position == 10) {
                    btn.getChildAt(0).setVisibility(View.VISIBLE);
                    btn.getChildAt(1).setVisibility(View.GONE);
                    TextView zero = (TextView) btn.getChildAt(0);
                    zero.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px56s));
                    zero.setText(String.valueOf(0));
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputView.setText(inputView.getText().toString().trim() + String.valueOf(0));
                            errorTipView.setVisibility(View.GONE);
                        }
                    });
                } else if (position == 11) {
                    btn.getChildAt(0).setVisibility(View.VISIBLE);
                    btn.getChildAt(1).setVisibility(View.GONE);
                    TextView confirmKey = (TextView) btn.getChildAt(0);
                    confirmKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px48s));

                    confirmKey.setText(getContext().getString(R.string.confirm));
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The grouping spaces are stripped so the check and the listener get
                            // plain digits.
                            String content = inputView.getText().toString().trim().replaceAll(" ", "");
                            if (Utils.isInputPhoneValid(content)) {
                                errorTipView.setVisibility(View.GONE);
                                // dismiss runs before the listener is called, so the listener sees
                                // the dialog already closed.
                                dismiss();
                                if (listener != null) {
                                    listener.onReturnPhone(content);
                                }
                            } else {
                                // An invalid number keeps the dialog open with the error tip,
                                // which the next key press hides again.
                                errorTipView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                // Each key takes an equal share of the row width, with a px10 gap to the left of
                // every key but the first.
                LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(-1, -1);
                colParams.weight = 1;
                if (i != 0) {
                    colParams.setMargins((int) resources.getDimension(R.dimen.px10), 0, 0, 0);
                }
                row.addView(btn, colParams);
            }
            container.addView(row, rowParams);
        }
        //提示
        TextView tipView = new TextView(getContext());
        // The note row is added after the keypad, which makes the last keypad row the
        // second-to-last child that the watcher restyles.
        tipView.setText("重要提示： 账号注销请联系商家");
        tipView.setTextSize(14);
        tipView.setTextColor(Color.parseColor("#666666"));
        tipView.setPadding(0, (int) resources.getDimension(R.dimen.px16), 0, 0);
        LinearLayout tipViewRow = new LinearLayout(getContext());
        tipViewRow.addView(tipView);
        container.addView(tipViewRow);
        // Not cancelable, so the device back key cannot close it; super.show is called so this
        // override is not re-entered.
        setCancelable(false);
        super.show();
    }

    public interface OnOperationListener {

        void onReturnPhone(String phone);
    }
}
