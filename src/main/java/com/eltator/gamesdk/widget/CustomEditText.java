/*
 * EditText subclass that adds no behavior; its one constructor, taking Context and AttributeSet,
 * is the one layout inflation calls.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * SDK 各输入框使用的 EditText（布局中按类名引用）。
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
