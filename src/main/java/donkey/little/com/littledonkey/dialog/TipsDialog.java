/*
 * Shows a dialog with an HTML notice containing two links, plus cancel and submit buttons; it
 * cannot be closed by touching outside it. getClickableHtml parses the HTML, and setLinkClickable
 * swaps each link's URLSpan for a ClickableSpan that opens WebViewActivity with a title and url
 * chosen by the link's href. Subclasses supply oncancel and onSubmit, which the buttons call
 * before dismissing the dialog.
 */
package donkey.little.com.littledonkey.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.dialog.BaseDialog;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.WebViewActivity;

/**
 * Abstract so that each use must supply the two button callbacks declared at its end.
 */
public abstract class TipsDialog extends BaseDialog {
    /**
     * Kept for the ClickableSpans, which start WebViewActivity from this context when a link is
     * tapped.
     */
    private Context context;
    private TextView tv_name;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        setCanceledOnTouchOutside(false);
        this.context=context;
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_name.setText(Html.fromHtml("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#E84C09'><a href='服务协议'>《服务协议》</a></font>和<font color='#E84C09'><a href='隐私政策'>《隐私政策》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"));
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        // This second setText replaces the text set above with the version whose links carry
        // ClickableSpans, so taps reach setLinkClickable's handler.
        tv_name.setText(getClickableHtml("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#E84C09'><a href='服务协议'>《服务协议》</a></font>和<font color='#E84C09'><a href='隐私政策'>《隐私政策》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook runs first, while the dialog is still showing, and then the
                // dialog is dismissed.
                oncancel();
                dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
    }

    /**
     * 为富文本中的链接设置点击功能
     */
    private void setLinkClickable(final SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan) {
        // Start, end and flags are read before the URLSpan is removed below, because a span that
        // is no longer attached has no position to report.
        int start = spannableStringBuilder.getSpanStart(urlSpan);
        int end = spannableStringBuilder.getSpanEnd(urlSpan);
        int flags = spannableStringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                System.out.println(url);
                // The href is compared exactly against the two values used in the HTML; any other
                // href leaves the tap doing nothing.
                if(url.equals("服务协议")){
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title","服务协议").putExtra("url","http://api.service.example/index.php/index/config/fuwuxieyi"));
                }else if(url.equals("隐私政策")){
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title","隐私政策").putExtra("url","http://api.service.example/index.php/index/config/hide"));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline; the link keeps the color set by the surrounding font
                // tag.
                ds.setUnderlineText(false);
            }
        };
        // The new span takes the URLSpan's start, end and flags. The URLSpan is then removed, so
        // only the new span handles taps on that range.
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
        spannableStringBuilder.removeSpan(urlSpan);
    }


    /**
     * 为带href的a标签加上可响应点击事件的span
     */
    private CharSequence getClickableHtml(String htmlDescription) {
        Spanned spannedHtml = Html.fromHtml(htmlDescription);
        // Copied into a SpannableStringBuilder because setSpan and removeSpan need a mutable
        // Spannable, which Spanned does not promise.
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every URLSpan over the whole text; the notice has two, one per a tag.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // The array is a snapshot, so replacing spans inside the loop does not disturb the
        // iteration.
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
    public abstract void onSubmit();
    public abstract void oncancel();
}
