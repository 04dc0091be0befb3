/*
 * Builds the consent dialog. The Builder reuses CustomDialog.Builder's fields and fill(), then
 * replaces the message with spanned text in which the two bracketed names are clickable. A click
 * on a name starts NativeWebViewActivity with that page's address from GlobalConsts as the "url"
 * extra and the name as the "title" extra, which are the keys that activity reads. The setter
 * overrides only narrow the return type, so a chain of calls keeps this builder and ends in this
 * create().
 */
package com.galreren.QunYiGuan.customView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.application.GlobalConsts;
import com.galreren.QunYiGuan.customView.webView.NativeWebViewActivity;

/**
 * CustomDialog whose body asks for consent to the user agreement and the privacy policy; each name
 * opens its page in the web screen.
 */
public class CustomPrivacyDialog extends CustomDialog {

    public CustomPrivacyDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public CustomPrivacyDialog create() {
            // fill sets the plain message first and the lines below overwrite it, so a value
            // passed to setMessage never shows.
            CustomPrivacyDialog dialog = fill(new CustomPrivacyDialog(context));
            SpannableStringBuilder body = new SpannableStringBuilder("感谢您使用本应用！请您在使用前仔细阅读并同意");
            appendLink(body, "《用户协议》", GlobalConsts.httpUrl_Agreement);
            body.append("和");
            appendLink(body, "《隐私政策》", GlobalConsts.httpUrl_Privacy);
            body.append("。点击“同意”即表示您已阅读并同意上述条款。");
            TextView messageTv = dialog.findViewById(R.id.dialog_message_tv);
            messageTv.setText(body);
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans,
            // and the names would not respond.
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
            return dialog;
        }

        private void appendLink(SpannableStringBuilder body, final String name, final String url) {
            // start is read before the append so that the span covers exactly the name. For
            // example, the opening sentence is 22 chars and the first name is 6, so the first span
            // is [22, 28).
            int start = body.length();
            body.append(name);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended next to it,
            // such as the 和 that follows the first name.
            body.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, NativeWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }
            }, start, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
