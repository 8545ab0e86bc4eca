package android.support.v4.media;

import android.widget.EditText;

import com.loopj.android.http.RequestParams;

/**
 * Small shared helpers that the app and the library pieces call for text fields, strings and
 * request parameters.
 */
public final class a_2 {
    private a_2() {
    }

    /** The field's text length. */
    public static int l(EditText editText) {
        return editText.getText().toString().length();
    }

    /** The field's text as a number. */
    public static double j(EditText editText) {
        return Double.parseDouble(editText.getText().toString());
    }

    /** Whether the field's text equals the given text. */
    public static boolean x(EditText editText, String text) {
        return editText.getText().toString().equals(text);
    }

    /** A builder that starts with the given text. */
    public static StringBuilder t(String text) {
        return new StringBuilder().append(text);
    }

    /** The two texts joined. */
    public static String r(String first, String second) {
        return first + second;
    }

    /** Request parameters holding one pair. */
    public static RequestParams n(String key, String value) {
        RequestParams params = new RequestParams();
        params.put(key, value);
        return params;
    }
}
