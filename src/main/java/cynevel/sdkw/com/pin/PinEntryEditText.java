/*
 * Watches the typed text and calls the listener each time the length reaches the PIN length. init
 * reads that length from android:maxLength in the attributes or the style and keeps 4 when neither
 * sets it.
 */
package cynevel.sdkw.com.pin;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that reports the PIN once it reaches its length, taken from android:maxLength
 * (4 when not set).
 */
public class PinEntryEditText extends EditText {

    private int pinLength = 4;
    private OnPinEnteredListener listener;

    public PinEntryEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Looks up only android:maxLength, from the XML attributes or the given default style;
        // when neither sets it, getInt returns the current 4.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.maxLength}, defStyleAttr, 0);
        pinLength = a.getInt(0, pinLength);
        // Recycles the TypedArray right after its single read.
        a.recycle();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only on the change that brings the text to full length.
                int oldLength = s.length() - count + before;
                // oldLength rebuilds the length before the edit, since replacing before characters
                // with count new ones changes it by count minus before. Typing the fourth digit
                // after "123" gives length 4, count 1, before 0 and old length 3, so it fires.
                // Replacing one digit of a full "1234" gives old length 4, so it does not fire
                // again.
                if (listener != null && s.length() == pinLength && oldLength != pinLength) {
                    listener.onPinEntered(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.listener = listener;
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }
}
