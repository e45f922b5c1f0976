/*
 * show() builds a plain Toast with a padded TextView in place of the library's own styled toast
 * view.
 */
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/** Stand-in for the styleable toast library: shows a plain Toast whose view has the text in the given colours. */
public class StyleableToast {

    public static class Builder {
        private final Context context;
        private String text;
        private int textColor;
        private int backgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public void show() {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(textColor);
            view.setBackgroundColor(backgroundColor);
            view.setPadding(32, 16, 32, 16);
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
