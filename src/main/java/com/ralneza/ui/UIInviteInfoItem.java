/*
 * Shows text in which the first {word} placeholder becomes a clickable span without its braces,
 * and forwards clicks to an optional listener. setUIText decides on each call. With a placeholder
 * it builds a SpannableString and turns on link movement; otherwise it sets the plain text.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIInviteInfoItem extends AppCompatTextView {

    /**
     * Matches a single brace; used to strip both braces from the found placeholder.
     */
    private static final String PATTERN_BRACE = "\\{|\\}";
    /**
     * A brace pair around one or more word characters, e.g. {invite}. Spaces or punctuation inside
     * the braces do not match.
     */
    private static final String PATTERN_TASK = "\\{\\w+\\}";

    private TaskClickListener mListener;

    public UIInviteInfoItem(Context context) {
        this(context, null);
    }

    public UIInviteInfoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIInviteInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTaskClickListener(TaskClickListener listener){
        mListener = listener;
    }

    public interface TaskClickListener{
        public void OnTaskClickListener(View view);
    }

    public void setUIText(String strText){
        Pattern p = Pattern.compile(PATTERN_TASK);
        Matcher m = p.matcher(strText);

        if(m.find()){ // 如果找到匹配PATTERN_TASK正则表达式的字符串，返回true

            String content = m.group().replaceAll(PATTERN_BRACE, ""); // m.group()返回的是上面找到的字符串，替换掉其中的{}字样
            String newAllText = m.replaceFirst(content); // 对于原始文本将匹配部分替换为不带{}字样的内容
            final int start = m.start(); // 匹配部分的开始位置索引

            // m.start() indexes the original text, but it still fits newAllText because nothing
            // before the match changed. For example, "Tap {here} now" becomes "Tap here now" with
            // the span over 4..8. Only the first placeholder is handled, so any later ones keep
            // their braces.
            SpannableString spannableString = new SpannableString(newAllText);

            spannableString.setSpan(new ClickableSpan(){

                @Override
                public void onClick(View widget) {  // widget 是使用 SpannableString 的 TextView
                    // The listener is read at click time, so one set after setUIText still
                    // receives clicks.
                    if(mListener!=null)
                        mListener.OnTaskClickListener(widget);
                }

            }, start, start+content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置要点击的区域的开始、结束位置索引

            setMovementMethod(LinkMovementMethod.getInstance());  // 使得TextView内的链接可点击
            setText(spannableString);
        }else{ // 否则，直接显示原始文本
            setText(strText);
        }

    }

}
