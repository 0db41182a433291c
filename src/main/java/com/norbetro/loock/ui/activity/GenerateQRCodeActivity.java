/*
 * Builds a 500 by 500 QR code bitmap from a fixed text, shows it, then decodes the same bitmap
 * back and shows the result below it, a round trip through ZXingUtils.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.norbetro.loock.R;
import com.norbetro.loock.utils.ZXingUtils;

public class GenerateQRCodeActivity extends BaseActivity {

    @BindView(R.id.img_qr_code)
    ImageView img_qr_code;

    @BindView(R.id.tv_qr_content)
    TextView tv_qr_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr_code);

        ButterKnife.bind(this);

        Bitmap bitmap = ZXingUtils.createQRImage("草泥马", 500, 500);
        img_qr_code.setImageBitmap(bitmap);


        // Decodes the image just generated, so the label shows what was read back from it.
        Result result = ZXingUtils.parseBitmap(bitmap);
        tv_qr_content.setText(result.toString());
    }
}
