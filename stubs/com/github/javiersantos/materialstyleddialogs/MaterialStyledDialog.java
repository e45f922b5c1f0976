/*
 * Its Builder passes the settings on to a MaterialDialog.Builder. Unlike the library, which draws
 * a coloured header holding the image, it only tints the title and uses the drawable as the icon.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stand-in for the styled dialog library: its Builder hands on to the real MaterialDialog.Builder,
 * showing the header colour as the title colour and the header drawable as the icon.
 */
public class MaterialStyledDialog {

    public static class Builder {
        private final MaterialDialog.Builder dialog;

        public Builder(Context context) {
            dialog = new MaterialDialog.Builder(context);
        }

        public Builder setHeaderColor(int colorRes) {
            dialog.titleColorRes(colorRes);
            return this;
        }

        public Builder setHeaderDrawable(int drawableRes) {
            dialog.iconRes(drawableRes);
            return this;
        }

        /** The dialog shows without an entry animation here. */
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder setTitle(int titleRes) {
            dialog.title(titleRes);
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            dialog.content(descriptionRes);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            dialog.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            dialog.negativeText(text);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            dialog.onNegative(callback);
            return this;
        }

        public MaterialDialog show() {
            return dialog.show();
        }
    }
}
