/*
 * Shows a numeric keypad dialog where the user types a barcode and hands the matching product back
 * through OnOperationListener. show() inflates the layout, wires the close and clear icons and
 * builds a 4×3 grid of keys whose handlers edit the input text. A TextWatcher restyles the confirm
 * key and the clear icon whenever the text becomes empty or non-empty. Confirm calls
 * queryDishShop, which first looks the input up as a plain product barcode and then as an
 * electronic-scale barcode carrying a weight. A match reaches the listener and closes the dialog;
 * no match shows the error tip and keeps it open.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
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
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.util.BarCodeUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;

import java.math.BigDecimal;

/**
 *
 * 输入条码弹窗
 */
public class InputBarCodeDialog extends Dialog {
    /**
     * Assigned in show(), so it is null until show() has run. queryDishShop makes it visible when
     * no product matches, and any keypad press hides it again.
     */
    private TextView errorTipView;
    /**
     * May be null; every callback in queryDishShop is guarded, and the dialog still dismisses on a
     * match even without a listener.
     */
    private OnOperationListener listener;

    public InputBarCodeDialog(Context context ,OnOperationListener listener){
        super(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(getWindow());

        this.listener = listener;
    }

    @Override
    public void show() {
        // The layout is inflated and the keypad built on every show() rather than in the
        // constructor, so each showing starts with empty input and a fresh set of keys.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_barcode, null);
        setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView inputView = (TextView) view.findViewById(R.id.tv_input_text);
        final ImageView clearView = (ImageView) view.findViewById(R.id.iv_clear);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Context.getColor(int) used below needs API 23.
            @Override
            @RequiresApi(api = 23)
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(inputView.getText().toString().trim().length() > 0){
                    clearView.setVisibility(View.VISIBLE);

                    // The container's last child is the last keypad row and that row's last child
                    // is the confirm key (position 11), so non-empty input gives confirm the
                    // sel_phone_del background and white text. This relies on the rows added later
                    // in show() being the container's final children.
                    ViewGroup line = (ViewGroup) container.getChildAt(container.getChildCount()-1);
                    ViewGroup button = (ViewGroup) line.getChildAt(line.getChildCount()-1);
                    button.setBackgroundResource(R.drawable.sel_phone_del);
                    if(button instanceof FrameLayout){
                        TextView delView = (TextView) ((FrameLayout) button).getChildAt(0);
                        delView.setTextColor(getContext().getColor(R.color.color_white));
                    }
                }else {
                    // Empty or whitespace-only input hides the clear icon and returns the confirm
                    // key to the ordinary key style and black text.
                    clearView.setVisibility(View.GONE);

                    ViewGroup line = (ViewGroup) container.getChildAt(container.getChildCount()-1);
                    ViewGroup button = (ViewGroup) line.getChildAt(line.getChildCount()-1);
                    button.setBackgroundResource(R.drawable.sel_phone_input);
                    if(button instanceof FrameLayout){
                        TextView delView = (TextView) ((FrameLayout) button).getChildAt(0);
                        delView.setTextColor(getContext().getColor(R.color.fontBlack));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which hides this icon and resets the
                // confirm key.
                inputView.setText("");
            }
        });

        errorTipView = (TextView) view.findViewById(R.id.error_tip);
        Resources res = getContext().getResources();
        //插入按钮
        for (int i = 0; i < 4; i++) {
            LinearLayout lineLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            lineParams.weight = 1;
            // Only rows after the first get a top margin; columns after the first get a left
            // margin further down. Equal weights share the space evenly.
            if(i != 0){
                lineParams.setMargins(0, (int) res.getDimension(R.dimen.px8), 0, 0);
            }

            for (int j = 0; j < 3; j++) {
                final int position = i * 3 + j;
                FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.item_phone_input_btn, null);
                frameLayout.setBackgroundResource(R.drawable.sel_phone_input);

                if(position < 9){
                    frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    // Each key layout has a text label as child 0 and the delete graphic as child
                    // 1, and only one of the two is shown.
                    frameLayout.getChildAt(1).setVisibility(View.GONE);
                    TextView btnView = (TextView) frameLayout.getChildAt(0);
                    btnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px56s));
                    btnView.setText(String.valueOf(position+1));

                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends to the trimmed text, so stray leading or trailing spaces
                            // never reach the barcode.
                            inputView.setText(inputView.getText().toString().trim() + String.valueOf(position + 1));
                            errorTipView.setVisibility(View.GONE);
                        }
                    });
                }else if (position == 9){
                    frameLayout.getChildAt(0).setVisibility(View.GONE);
                    frameLayout.getChildAt(1).setVisibility(View.VISIBLE);

                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = inputView.getText().toString().trim();
                            if(text.length() > 0){
                                // Removes the last character and does nothing when the input is
                                // already empty. The error tip is hidden in both cases.
                                inputView.setText(text.substring(0, text.length()-1));
                            }
                            errorTipView.setVisibility(View.GONE);
                        }
                    });
                } else if (position == 10){
                    frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    frameLayout.getChildAt(1).setVisibility(View.GONE);
                    TextView btnView = (TextView) frameLayout.getChildAt(0);
                    btnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px56s));
                    btnView.setText(String.valueOf(0));

                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputView.setText(inputView.getText().toString().trim() + String.valueOf(0));
                            errorTipView.setVisibility(View.GONE);
                        }
                    });
                } else if (position == 11){
                    frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    frameLayout.getChildAt(1).setVisibility(View.GONE);
                    TextView btnView = (TextView) frameLayout.getChildAt(0);
                    btnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px48s));
                    btnView.setText(getContext().getString(R.string.confirm));

                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String barCode = inputView.getText().toString().trim();
                            // Empty input is ignored. The tip is hidden before the lookup so that
                            // a failed lookup shows it again.
                            if(!TextUtils.isEmpty(barCode)){
                                errorTipView.setVisibility(View.GONE);
                                queryDishShop(barCode);
                            }
                        }
                    });
                }

                LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayoutParams.weight = 1;
                if(j != 0){
                    frameLayoutParams.setMargins((int) res.getDimension(R.dimen.px10), 0, 0, 0);
                }
                lineLayout.addView(frameLayout, frameLayoutParams);
            }
            container.addView(lineLayout, lineParams);
        }
        super.show();
    }

    /**
     * 根据条码搜索菜品
     */
    public void queryDishShop(String barcode){
        // The first attempt uses the typed text as a plain product barcode.
        DishShop dishShop = ShoppingCartManager.getDishShopByBarCode(barcode);
        if(dishShop != null){
            // A weighing product matched directly only gets a toast. The method returns without
            // calling the listener or dismissing, so the dialog stays open.
            if(dishShop.getSaleType() == SaleType.WEIGHING){
                ToastUtils.showToast(R.string.tower_please_go_to_weight);
                return;
            }
            if(listener != null){
                listener.onReturnDishShop(dishShop, null);
            }
            dismiss();
            return;
        }
        // The second attempt reads the input as an electronic-scale barcode; an empty result means
        // it could not be parsed as one.
        String scaleBarCode = BarCodeUtil.parseBarCodeFromElectronicScale(barcode);
        if(TextUtils.isEmpty(scaleBarCode)){
            //菜品不存在
            errorTipView.setVisibility(View.VISIBLE);
            return ;
        }
        dishShop = ShoppingCartManager.getDishShopByBarCode(scaleBarCode);
        if(dishShop == null){
            //菜品不存在
            errorTipView.setVisibility(View.VISIBLE);
            return ;
        }
        // The weight is taken from the full typed barcode for the matched product and passed along
        // with it, then the dialog closes.
        BigDecimal weight = BarCodeUtil.parseWeightFromElectronicScale(barcode, dishShop, false);
        if(listener != null){
            listener.onReturnDishShop(dishShop, weight);
        }
        dismiss();
    }


    /**
     * weight is null for a direct barcode match and is set only when the product was found through
     * a scale barcode.
     */
    public interface OnOperationListener{
        /**
         * 返回菜品
         * @param dishShop
         * @param weight 称重的菜品才会有值
         */
        void onReturnDishShop(DishShop dishShop, BigDecimal weight);
    }
}
