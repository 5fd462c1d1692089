/*
 * Shows one shared numeric keypad dialog in one of three modes held in static state: weight entry
 * (0), head count for starting an order (1) and member phone entry (2). Each static open method
 * stores its callback and the mode, then builds the dialog, whose constructor reads the mode to
 * relabel keys, hide buttons and choose validation, and shows it at once. A text watcher trims or
 * caps what the keys type. The confirm and ext buttons parse the text and hand the result to that
 * mode's callback. dismiss resets every static field, so the next open starts from weight mode
 * with no callbacks.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;

import java.math.BigDecimal;

/**
 * 点餐输入弹窗
 * <p/>
 * 用于：发起点餐输入，称重输入，会员输入手机号
 */
public class NumberInputDialog extends Dialog {

    /**
     * Callback for mode 1; it receives the whole-number count from either the confirm button or
     * the ext button.
     */
    private static OpenCallBack openCallBack;
    /**
     * Callback for mode 0; it receives the parsed weight together with the raw text as typed.
     */
    private static MyCallBack myCallBack;
    /**
     * Callback for mode 2; besides a valid phone it hears about the close key (onDismiss) and the
     * back key (onCancel).
     */
    private static PhoneCallBack phoneCallBack;
    /**
     * The one live dialog, or null after dismiss; the open methods build a new dialog only while
     * this is null.
     */
    private static NumberInputDialog numberInputDialog;
    /**
     * Read by the constructor, the key and button listeners and the watcher on every event, so it
     * must be set before the dialog is built; dismiss puts it back to 0.
     */
    private static int inputType = 0;//0 称重输入   1 发起点餐输入  2 会员手机号输入

    /**
     * Builds the whole view for the current inputType and calls show at the end, so constructing
     * it is enough to display it; weightStr is the text the input starts with.
     */
    private NumberInputDialog(final Context context, String weightStr) {
        super(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(getWindow());
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_weight_scale_input, null);
        setContentView(view);
        // 关闭
        view.findViewById(R.id.dialog_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only phone mode sets this callback, so the close key notifies just that
                        // mode before dismiss clears the static state.
                        if (phoneCallBack != null) {
                            phoneCallBack.onDismiss();
                        }
                        dismiss();
                    }
                });
        // Weight mode keeps the layout's own title, prompt and zero key; the other two modes
        // relabel them.
        if (inputType == 1) {
            setInputPersonText(view);
        } else if (inputType == 2) {
            setInputPhoneText(view);
        }
        //外卖
        final View extBtn = view.findViewById(R.id.dialog_confirm_ext);
        final EditText weightInput = (EditText) view
                .findViewById(R.id.dialog_weight_input_text);
        // The watcher is attached before any text is set, so the starting weightStr also passes
        // through its trimming and range caps.
        setPricePoint(weightInput, extBtn);
        View.OnClickListener keyListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView text = (TextView) v;
                    // In modes 1 and 2 the zero key was relabelled with the clear text, so a key
                    // whose label matches it empties the input instead of appending that label.
                    if (inputType == 1 || inputType == 2) {
                        if (text.getText().toString()
                                .equals(getContext()
                                        .getString(R.string.clean_text))) {
                            weightInput.setText("");
                            return;
                        }
                    }
                    // Any other key appends its own label; pressing 7 on "1.23" gives "1.237",
                    // which the watcher cuts back to "1.23".
                    weightInput.setText(weightInput.getText().append(
                            text.getText()));
                    // Keeps the cursor at the end so the next key appends after the last
                    // character.
                    weightInput.setSelection(weightInput.getText().length());
                }
            }
        };
        View parent = view.findViewById(R.id.dialog_weight_input_main);
        final TextView dialog_prompt = (TextView) view
                .findViewById(R.id.dialog_prompt);
        // Every child of every horizontal row inside the keypad container becomes a key, so a
        // button added to a row is wired automatically; the listener ignores children that are not
        // TextViews.
        if (parent instanceof LinearLayout) {
            LinearLayout vertivalLinear = (LinearLayout) parent;
            for (int i = 0; i < vertivalLinear.getChildCount(); i++) {
                View linearView = vertivalLinear.getChildAt(i);
                if (linearView instanceof LinearLayout) {
                    LinearLayout hsl = (LinearLayout) vertivalLinear
                            .getChildAt(i);
                    for (int j = 0; j < hsl.getChildCount(); j++) {
                        hsl.getChildAt(j).setOnClickListener(keyListener);
                    }
                }
            }
        }
        view.findViewById(R.id.dialog_input_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes only the last character and does nothing on empty text; the
                        // watcher then rechecks the shorter text.
                        CharSequence meal = weightInput.getText();
                        if (meal.length() > 0) {
                            meal = meal.subSequence(0, meal.length() - 1);
                            weightInput.setText(meal);
                            weightInput.setSelection(weightInput.getText()
                                    .length());
                        }
                    }
                });
        if (!TextUtils.isEmpty(weightStr)) {
            weightInput.setText(weightStr);
        }
        weightInput.setText(weightStr);
        final View confirmBtn = view.findViewById(R.id.dialog_confirm);
        //称重或输入手机号时  隐藏外卖按钮
        if (inputType == 0 || inputType == 2) {
            // Hiding it means only head-count mode can ever fire the ext listener below; the
            // confirm key gets its own background in these two modes.
            extBtn.setVisibility(View.GONE);
            confirmBtn.setBackgroundResource(R.drawable.sel_dialog_number);
        }
        extBtn.setOnClickListener(new View.OnClickListener() {//外卖点餐事件

            @Override
            public void onClick(View v) {
                try {
                    // The text is read as a double, so a fractional count is cut toward zero:
                    // "12.7" gives 12, while "0.5" gives 0 and shows the range error. Empty or
                    // unparsable text throws NumberFormatException, which is caught below without
                    // changing the prompt.
                    BigDecimal weightBig = BigDecimal.valueOf(Double.valueOf(weightInput.getText().toString()));
                    if (weightBig.intValue() <= 0 || weightBig.intValue() > 9999) {
                        dialog_prompt.setText(R.string.begin_order_input_error);
                        dialog_prompt.setTextColor(context.getResources().getColor(R.color.dialog_weight_input));
                    } else {
                        // dismiss runs only when a callback is present; with none, the dialog
                        // stays open and nothing happens.
                        if (openCallBack != null) {
                            openCallBack.onExtBtnClick(weightBig.intValue());
                            dismiss();
                        }
                    }
                } catch (NumberFormatException e) {

                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {//选择事件

            @Override
            public void onClick(View v) {
                try {
                    String weightText = weightInput.getText().toString();
                    // All three modes parse the text first, so in phone mode too, text that is not
                    // a number goes to the catch block.
                    BigDecimal weightBig = BigDecimal.valueOf(Double.valueOf(weightText));
                    if (inputType == 1) {//选择点餐人数
                        // Same 1..9999 check on the truncated integer as the ext button.
                        if (weightBig.intValue() <= 0 || weightBig.intValue() > 9999) {
                            dialog_prompt.setText(R.string.begin_order_input_error);
                            dialog_prompt.setTextColor(context.getResources().getColor(R.color.dialog_weight_input));
                        } else {
                            if (openCallBack != null) {
                                openCallBack.onConfirmBtnClick(weightBig.intValue());
                                dismiss();
                            }
                        }
                    } else if (inputType == 2) {//手机号
                        // The raw text is checked rather than the parsed number, so the digits are
                        // validated exactly as typed.
                        if (isInputPhoneValid(weightText)) {
                            if (phoneCallBack != null) {
                                phoneCallBack.onPhoneReturn(weightText);
                                dismiss();
                            }
                        } else {
                            dialog_prompt.setTextColor(context.getResources().getColor(R.color.dialog_weight_input));
                            dialog_prompt.setText(R.string.customer_input_phone_prompt);
                        }
                    } else {//称重
                        // A weight of 1000 or more shows a toast and leaves the dialog open.
                        if (weightBig.doubleValue() >= 1000) {
                            ToastUtils.showShort(context,
                                    R.string.weight_input_number);
                            return;
                        }
                        // Zero, such as "0.00", gets the weight error; a positive value is handed
                        // over along with the text as typed, e.g. 2.5 with "2.5".
                        if (weightBig.doubleValue() > 0) {
                            if (myCallBack != null) {
                                myCallBack.returnText(weightBig,
                                        weightText);
                                dismiss();
                            }
                        } else {
                            dialog_prompt.setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.dialog_weight_input));
                            dialog_prompt
                                    .setText(R.string.weight_input_error);

                        }
                    }

                } catch (NumberFormatException e) {
                    // Reached when the text is empty or not a valid number, such as one with two
                    // decimal points; the message is chosen per mode.
                    dialog_prompt.setTextColor(context
                            .getResources().getColor(
                                    R.color.dialog_weight_input));
                    if (inputType == 1) {
                        dialog_prompt.setText(R.string.out_max_person);
                    } else if (inputType == 2) {
                        dialog_prompt.setText(R.string.customer_input_phone_prompt);
                    } else {
                        dialog_prompt.setText(R.string.weight_input_error);
                    }
                }
            }
        });

        // Only phone mode shows the back key; it reports onCancel, while the close key reports
        // onDismiss.
        if (inputType == 2) {
            View backView = view.findViewById(R.id.dialog_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneCallBack != null) {
                        phoneCallBack.onCancel();
                    }
                    dismiss();
                }
            });
        }
        // Not cancelable, so the device back key and outside taps cannot close it, and every close
        // goes through a button and the dismiss override.
        setCancelable(false);
        show();
    }

    /**
     * 检查输入手机号码的合法性
     */
    private boolean isInputPhoneValid(String phone) {
        // Needs at least 11 characters, all digits, a leading "1", and a second character of 3,
        // 4, 5, 7 or 8. For example "13812345678" passes and "12812345678" fails. Longer text is
        // not rejected here; the watcher caps the number at 11 digits.
        if (phone.length() < 11 || !TextUtils.isDigitsOnly(phone)) {
            return false;
        }

        if (!phone.substring(0, 1).equals("1")) {
            return false;
        } else {
            // The text is digits only here, so Integer.valueOf reads the second digit without
            // throwing.
            int secondInt = Integer.valueOf(phone.substring(1, 2));
            if (!(secondInt == 3 || secondInt == 4 || secondInt == 5 || secondInt == 7 || secondInt == 8)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static instance and callbacks makes a later open build a fresh dialog for
        // its own mode, and resetting inputType makes weight mode the default.
        numberInputDialog = null;
        myCallBack = null;
        openCallBack = null;
        phoneCallBack = null;
        inputType = 0;
    }

    /**
     * 打开称重
     */
    public static void openWeigh(Context context, MyCallBack myCallBack,
                                 String weight) {
        // The callback and mode are stored before construction because the constructor reads them.
        NumberInputDialog.myCallBack = myCallBack;
        inputType = 0;
        if (numberInputDialog == null) {
            numberInputDialog = new NumberInputDialog(context, weight);
        } else {
            // If an instance is still held, it is only reshown, without rebuilding the view or
            // applying weight.
            if (!numberInputDialog.isShowing()) {
                numberInputDialog.show();
            }
        }
    }

    /**
     * 发起点餐
     */
    public static void openSelectPerson(Context context,
                                        OpenCallBack openCallBack) {
        NumberInputDialog.openCallBack = openCallBack;
        inputType = 1;
        if (numberInputDialog == null) {
            // Head-count and phone entry both start with empty text.
            numberInputDialog = new NumberInputDialog(context, "");
        } else {
            if (!numberInputDialog.isShowing()) {
                numberInputDialog.show();
            }
        }
    }

    /**
     * 输入手机号
     */
    public static void openInputPhone(Context context,
                                      PhoneCallBack phoneCallback) {
        NumberInputDialog.phoneCallBack = phoneCallback;
        inputType = 2;
        if (numberInputDialog == null) {
            numberInputDialog = new NumberInputDialog(context, "");
        } else {
            if (!numberInputDialog.isShowing()) {
                numberInputDialog.show();
            }
        }
    }

    // 传递重量
    public interface MyCallBack {
        void returnText(BigDecimal weight, String weightText);
    }

    /**
     * Attaches the watcher that keeps the input well formed on each change and enables the ext
     * button only while there is text.
     */
    public void setPricePoint(final EditText editText, final View extBtn) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Cuts anything past two decimals: "1.234" has its dot at index 1 and 5-1-1=3
                // digits after it, so it becomes "1.23".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText inside onTextChanged re-enters this watcher with the new text,
                        // which is then checked again from the top.
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0" and the
                // remaining checks are skipped.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }

                // Reads the field again instead of s, so the range checks see whatever the earlier
                // steps wrote.
                String price = editText.getText().toString();
                if (!TextUtils.isEmpty(price)) {
                    try {
                        double dPrice = Double.parseDouble(price);
                        // Any parsable text enables the ext button; empty text disables it below.
                        extBtn.setEnabled(true);// 外卖按钮// 可以点击
                        if (inputType == 0) {// 如果称重设置输入范围,999KG
                            // 以内
                            if (dPrice >= 1000) {
                                // A weight of 1000 or more loses its last character; for example,
                                // "1000" becomes "100".
                                editText.setText(price.substring(0,
                                        price.length() - 1));

                                editText.setSelection(2);
                            }
                        } else if (inputType == 1) {
                            // 如果发起点餐人数,9999人以内
                            if (dPrice > 9999) {
                                // More than 9999 people loses the last digit; for example, "10000"
                                // becomes "1000".
                                editText.setText(price.substring(0, price
                                        .length() - 1));
                                editText.setSelection(3);
                            }
                        } else if (inputType == 2) {
                            //如果是输入手机  不超过11位
                            if (dPrice > 99999999999L) {
                                // A value above 99999999999, such as a 12-digit number, loses its
                                // last digit.
                                editText.setText(price.substring(0, price
                                        .length() - 1));
                                editText.setSelection(10);
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // 不可以点击
                    extBtn.setEnabled(false);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Relabels the keypad for head count: the zero key becomes the clear key the key listener
     * looks for, and the title and prompt are replaced.
     */
    public void setInputPersonText(View view) {
        TextView tvZero = (TextView) view.findViewById(R.id.tvZero);
        tvZero.setTextSize(16);
        tvZero.setText(R.string.clean_text);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText(R.string.please_input_count);
        TextView dialog_prompt = (TextView) view
                .findViewById(R.id.dialog_prompt);
        dialog_prompt.setText(R.string.please_input_text);
    }

    /**
     * Same relabelling for phone entry; this prompt text is also what the confirm button shows for
     * an invalid number.
     */
    private void setInputPhoneText(View view) {
        TextView tvZero = (TextView) view.findViewById(R.id.tvZero);
        tvZero.setTextSize(16);
        tvZero.setText(R.string.clean_text);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText(R.string.customer_phone_login);
        TextView dialog_prompt = (TextView) view
                .findViewById(R.id.dialog_prompt);
        dialog_prompt.setText(R.string.customer_input_phone_prompt);
    }

    // 传递点餐人数
    public interface OpenCallBack {
        /**
         * 确定按钮 返回人数
         */
        void onConfirmBtnClick(int counts);

        /**
         * 外卖按钮 返回人数
         */
        void onExtBtnClick(int counts);
    }


    // 传递手机号
    public interface PhoneCallBack {
        /**
         * Called with the exact typed text once it passes the phone check, just before the dialog
         * is dismissed.
         */
        void onPhoneReturn(String phone);

        void onCancel();

        void onDismiss();
    }

    /**
     * Dismisses the held dialog only when it is showing; the dismiss override then clears the
     * static state.
     */
    public static void close() {
        if (numberInputDialog != null) {
            if (numberInputDialog.isShowing()) {
                numberInputDialog.dismiss();
            }
        }
    }

}
