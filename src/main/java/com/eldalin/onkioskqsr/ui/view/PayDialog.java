/*
 * Builds a fixed-size payment QR dialog: the constructor sizes the QR image and its background to
 * szie pixels, labels the pay mode, then passes the price, QR, time and two text views to
 * callBack.retView so the caller fills them in. The constructor does not show the dialog, so the
 * caller must call show; every dismiss, including the close icon, reports retClose.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.util.Utils;

/**
 * 二维码页面
 */

public class PayDialog extends Dialog {

    /**
     * Must be non-null, since it is used in the constructor and in every dismiss.
     */
    private CallBack callBack;

    public PayDialog(final Context context, int paymodeId, CallBack callBack,
                     int szie) {
        super(context, R.style.mainDialogTheme);

        Utils.setWindowArrtibutes(getWindow());
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
        setContentView(view);
        this.callBack = callBack;
        TextView tvPaytext = (TextView) view.findViewById(R.id.tvPaytext);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        ImageView ivQrCode = (ImageView) view.findViewById(R.id.ivQrCode);
        ImageView ivQrCodeBg = (ImageView) view.findViewById(R.id.ivQrCodeBg);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView tvQrCodeTime = (TextView) view.findViewById(R.id.tvQrCodeTime);
        TextView tvQrCodeText1 = (TextView) view.findViewById(R.id.tvQrCodeText1);
        TextView tvQrCodeText2 = (TextView) view.findViewById(R.id.tvQrCodeText2);
        // Only the ids -5 and -6 set a label text and colour; any other id keeps the layout's
        // default label.
        if (paymodeId == -5) {
            tvPaytext.setText(R.string.app_pay_wx_text);
            tvPaytext.setTextColor(context.getResources().getColor(R.color.paymodewx_color));
        } else if (paymodeId == -6) {
            tvPaytext.setText(R.string.app_pay_ali_text);
            tvPaytext.setTextColor(context.getResources().getColor(R.color.paymode_color));
        }

        ViewGroup.LayoutParams params = ivQrCode.getLayoutParams();
        params.width = szie;
        params.height = szie;

        ivQrCode.setLayoutParams(params);
        ivQrCode.setImageResource(R.drawable.def_qrcode);

        ViewGroup.LayoutParams params2 = ivQrCodeBg.getLayoutParams();
        params2.width = szie;
        params2.height = szie;
        ivQrCodeBg.setLayoutParams(params2);
        ivQrCodeBg.setImageResource(R.drawable.qrcode_bg);

        // The time text starts empty; retView below is where the caller gets the views to fill.
        tvQrCodeTime.setText("");


        callBack.retView(tvPrice, ivQrCode, tvQrCodeTime, tvQrCodeText1, tvQrCodeText2);

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The window is 2.2 times the QR size wide; for example, szie 300 gives 660 pixels.
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        params1.width = (int) (szie * 2.2);
        getWindow().setAttributes(params1);


        // Not cancelable, so the device back key cannot close it; only the close icon or a dismiss
        // call does.
        setCancelable(false);

    }

    public interface CallBack {
        void retView(TextView tvPrice, ImageView ivQrCode,
                     TextView tvQrCodeTime, TextView tvQrCodeText1,
                     TextView tvQrCodeText2);

        void retClose();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first and then retClose, so the caller is told after the dialog is
        // gone.
        callBack.retClose();
    }

}
