/*
 * Static helpers used when building tickets. Texts come from the resources of the context held by
 * PrintConfigManager; getInternationalizationText uses that manager's first-language resources
 * when they exist. Amounts print at two decimals with HALF_UP and quantities with trailing zeros
 * stripped. The formatters turn null into an empty string or zero instead of throwing. Code images
 * come from ZXing's MultiFormatWriter and are drawn pixel by pixel into ARGB bitmaps; empty
 * content, or content the writer rejects, gives null.
 */
package com.jalsatra.print.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalsatra.print.manager.PrintConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * The print library's common helpers: texts from the library's resources, empty checks, the
 * amount and quantity formats printed on the tickets, BigDecimal arithmetic, masking, ids and
 * the QR and bar code images.
 */
public class PRTUtil {

    /** Amounts print with two decimals; quantities without trailing zeros. */
    private static final int AMOUNT_SCALE = 2;
    /**
     * Scale of div's quotients: four decimals, more than amounts print with, so a quotient is
     * rounded again when it is formatted.
     */
    private static final int DIV_SCALE = 4;

    /**
     * Every resource lookup goes through the context PrintConfigManager holds, so that context
     * must be set before these helpers are called.
     */
    private static Context context() {
        return PrintConfigManager.getInstance().getContext();
    }

    public static String getString(int resId, Object... args) {
        Resources res = context().getResources();
        // With no arguments the plain getString is used, so a text holding a literal % is not run
        // through formatting.
        return args == null || args.length == 0 ? res.getString(resId) : res.getString(resId, args);
    }

    public static CharSequence getText(int resId) {
        return context().getText(resId);
    }

    /**
     * The text in the ticket language (the resources initResources chose), null arguments as "".
     * A label without a placeholder is followed by the arguments, as the tickets append to it.
     */
    public static String getInternationalizationText(int resId, Object... args) {
        Resources res = PrintConfigManager.getInstance().getFirstLanguageResources();
        // Falls back to the app context's resources when no first-language resources are set.
        if (res == null) {
            res = context().getResources();
        }
        if (args == null || args.length == 0) {
            return res.getString(resId);
        }
        // Null arguments become empty strings, so they print as nothing instead of "null".
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null ? "" : args[i];
        }
        String text = res.getString(resId);
        // Example: a label "Table:" with the argument "A5" has no %, so it gives "Table:A5"; a
        // label "%1$s guests" with 4 gives "4 guests".
        return text.contains("%") ? res.getString(resId, values) : text + TextUtils.join("", values);
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Object[] value) {
        return value == null || value.length == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Collection<?> value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Map<?, ?> value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Object[] value) {
        return !isEmpty(value);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean bothNull(Object a, Object b) {
        return a == null && b == null;
    }

    public static String getStrValue(String value) {
        return value == null ? "" : value;
    }

    /** An amount with two decimals (HALF_UP); null gives "". */
    public static String formatAmount(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        // Example: 12.345 gives 12.35 and 12.3 gives 12.30; toPlainString avoids exponent form for
        // very large or very small values.
        return amount.setScale(AMOUNT_SCALE, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatAmount(double amount) {
        // BigDecimal.valueOf goes through the double's shortest string form, so 0.1 stays 0.1
        // instead of its binary expansion.
        return formatAmount(BigDecimal.valueOf(amount));
    }

    /** An amount with two decimals and thousands separators; null gives "". */
    public static String formatAmount2(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        // Example: 1234567.5 gives 1,234,567.50; DecimalFormat takes its separators from the
        // default locale.
        return new DecimalFormat("#,##0.00").format(amount.setScale(AMOUNT_SCALE, RoundingMode.HALF_UP));
    }

    /** A quantity without trailing zeros, e.g. 2.500 gives 2.5; null gives "". */
    public static String formatQuantity(BigDecimal quantity) {
        if (quantity == null) {
            return "";
        }
        // Zero is handled on its own, so any zero, e.g. 0.00, prints as 0.
        if (quantity.signum() == 0) {
            return "0";
        }
        // toPlainString keeps stripTrailingZeros from showing exponents: 100 strips to 1E+2 but
        // prints as 100.
        return quantity.stripTrailingZeros().toPlainString();
    }

    public static String formatAbsQuantity(BigDecimal quantity) {
        // Negative quantities lose their sign, e.g. -3.0 prints as 3.
        return quantity == null ? "" : formatQuantity(quantity.abs());
    }

    public static String formatCurrencySymbol(String currencySymbol) {
        return currencySymbol == null ? "" : currencySymbol;
    }

    /** Like formatAmount: null gives "". */
    public static String dealValueVisible(BigDecimal value) {
        return formatAmount(value);
    }

    /** Two decimals; null prints as 0.00. */
    public static String dealValueZero2Dot(BigDecimal value) {
        return formatAmount(nullToZero(value));
    }

    /** No trailing zeros; null prints as 0. */
    public static String dealValueZero0Dot(BigDecimal value) {
        return formatQuantity(nullToZero(value));
    }

    public static BigDecimal nullToZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return nullToZero(a).add(nullToZero(b));
    }

    /** a / b at four decimals, HALF_UP. */
    public static BigDecimal div(BigDecimal a, BigDecimal b) {
        // A null a counts as zero, but b is passed as it is, so a null or zero divisor makes
        // BigDecimal.divide throw; e.g. 10 / 3 gives 3.3333.
        return nullToZero(a).divide(b, DIV_SCALE, RoundingMode.HALF_UP);
    }

    public static BigDecimal round(BigDecimal value, int scale) {
        // Null rounds as zero at the given scale, e.g. round(null, 2) gives 0.00.
        return nullToZero(value).setScale(scale, RoundingMode.HALF_UP);
    }

    public static Integer stringToInteger(String value) {
        try {
            // Surrounding spaces are trimmed; null, empty or non-numeric text, or a value outside
            // the int range, gives 0 because every exception is caught.
            return Integer.valueOf(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Keeps the first three and last four digits, e.g. 13812345678 gives 138****5678. */
    public static String hidePhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            // With exactly 7 digits the loop below runs from 3 to 3 and adds no star, so such a
            // number also prints whole.
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }

    public static String genUUID() {
        // Gives 32 hex characters: the random UUID without its four dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, and & 0xff stops negative
                // bytes from sign-extending, so 16 bytes give a 32-character string.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5; if it is missing, the error is rethrown
            // unchecked rather than returned as null.
            throw new IllegalStateException(e);
        }
    }

    /** The text gzip-compressed, as Base64 without line breaks. */
    public static String compressByGzip(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before the bytes are read, which writes the
        // gzip trailer; reading out inside the block would give incomplete data.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap encodeQRCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Margin 0 leaves no quiet zone around the QR code, and the UTF-8 character set hint lets
        // non-ASCII content encode.
        hints.put(EncodeHintType.MARGIN, 0);
        return encode(content, BarcodeFormat.QR_CODE, size, size, hints);
    }

    public static Bitmap encodeBarCodeAsBitmap(String content, BarcodeFormat format, int width, int height) {
        return encode(content, format, width, height, null);
    }

    /** A bar code of the given height, as wide as its modules need (one pixel a module). */
    public static Bitmap encodeBarCodeAsBitmap2(String content, BarcodeFormat format, int height) {
        return encode(content, format, 0, height, null);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        // Empty content returns null before ZXing is called, so callers must check for null.
        if (isEmpty(content)) {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The bitmap takes the matrix's own size, which can exceed the requested width and height
        // when the code needs more modules.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: pixel (x, y) sits at y * w + x, which matches setPixels with a
                // stride of w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
