/*
 * Shows a QR code built from a fixed text prefix plus a timestamp passed in the intent, with a
 * return button that plays a sound and closes the screen. initView binds the views, reads the
 * timestamp and draws the code. Without a timestamp it shows an error toast and no image is set.
 */
package com.fensazo.easyaccounting.activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.ky.jz.fy.R;

public class InvitationJoinActivity extends BaseActivity
{
    @BindView(R.id.ij_img)
    ImageView ijImg;
    @BindView(R.id.ij_iv_return)
    ImageView ijIvReturn;
    @BindView(R.id.ij_rl_name)
    TextView ijRlName;
    @BindView(R.id.ij_rl_title)
    RelativeLayout ijRlTitle;
    @BindView(R.id.add_book_prompt)
    TextView addBookPrompt;
    @BindView(R.id.ij_ll)
    LinearLayout ijLl;
    /**
     * Taken from the "timestamp" extra; 0 means it was not supplied.
     */
    private long timestamp;

    /**
     * 生成二维码
     */
    private Bitmap createQrCode(String text)
    {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap twoDimensionCode = null;
        try
        {
            // Encodes a 150x150 QR matrix and renders it to a Bitmap. An encoding failure is
            // printed and the method returns null. An illegal argument, such as invalid text or
            // size, also returns null.
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, 150, 150);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            twoDimensionCode = barcodeEncoder.createBitmap(matrix);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
        return twoDimensionCode;
    }


    @OnClick(R.id.ij_iv_return)
    public void onViewClicked()
    {
        // Plays the raw buling sound before closing.
        ActivityHelper.getInstance(this).play(R.raw.buling);
        finish();
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_invitation_join);
        ButterKnife.bind(this);
        timestamp = getIntent().getLongExtra("timestamp", 0);
        // A missing extra reads as 0 and only shows "二维码异常".
        if (timestamp == 0)
        {
            showToast("二维码异常");
        }
        else
        {
            // The QR text is the constant prefix followed by the timestamp's decimal digits. A
            // null bitmap from a failed encode leaves the ImageView empty.
            Bitmap bitmap = createQrCode("bo$ok55k@eepi%n15g*vj564dns#dvbb@1241v%4815&" + timestamp);
            ijImg.setImageBitmap(bitmap);
        }
    }


}
