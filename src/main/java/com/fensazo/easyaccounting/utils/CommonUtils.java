package com.fensazo.easyaccounting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers: network state, dates, the amount format, the switches of the update data and
 * Base64 images.
 */
public class CommonUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static Date parseDate(String text, String format) throws ParseException {
        // A new SimpleDateFormat is created on each call because the class is not thread-safe. It
        // is lenient by default, so for example month 13 rolls into the next year.
        return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
    }

    /**
     * Like {@link #parseDate}, but null when the text is missing or does not fit the format.
     */
    public static Date parseDateString(String text, String format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return parseDate(text, format);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date in the format; "" for no date.
     */
    public static String formatDateString(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Today at 00:00.
     */
    public static Date getToday() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY rather than HOUR, so the 24-hour field is reset whatever the current am/pm.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Whole days from {@code from} to {@code to}, negative when {@code to} is earlier; a day of
     * 23 or 25 hours (clock change) still counts as one.
     */
    public static int daysBetween(Date from, Date to) {
        // Rounds rather than truncates. Across a spring clock change, 00:00 to 00:00 two days
        // later is 47 h; 47/24 = 1.96, which rounds to 2. Times of day count too: 10:00 to 23:00
        // the next day is 37 h, 1.54, rounded to 2.
        return (int) Math.round((to.getTime() - from.getTime()) / (double) DAY_MILLIS);
    }

    /**
     * Amounts as sent to the server: two decimals with a dot, e.g. "12.50".
     */
    public static DecimalFormat getAmountFormat() {
        // Locale.US keeps the dot where the device locale might use a comma. The rounding is
        // DecimalFormat's default half-even, so 0.125 gives "0.12". A new instance is created per
        // call because DecimalFormat is not thread-safe.
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Paying is offered when the update data lists goods.
     */
    public static boolean isPayEnabled(UpdateBean updateBean) {
        return updateBean != null && updateBean.getGds() != null && !updateBean.getGds().isEmpty();
    }

    /**
     * True when the update data has a switch with this code whose val1 is 1.
     */
    public static boolean isFeatureEnabled(String code) {
        UpdateBean updateBean = ConstantsBean.mUpdateBean;
        if (updateBean == null || updateBean.getSwt() == null) {
            return false;
        }
        for (Swt swt : updateBean.getSwt()) {
            // The first switch with this code decides, and later duplicates are not looked at. The
            // code must not be null.
            if (swt != null && code.equals(swt.getCode())) {
                return swt.getVal1() == 1;
            }
        }
        return false;
    }

    /**
     * Decodes Base64 image bytes; null when the text is empty or not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Bad Base64 throws IllegalArgumentException, caught below. Valid Base64 that is not
            // an image makes decodeByteArray return null instead.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
