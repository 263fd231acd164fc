/*
 * Adds nothing to ToggleButton; its checked state and listener calls are those of ToggleButton
 * itself.
 */
package com.pellalix.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 开关按钮：开/关两种状态，状态改变（包括 setChecked）时通知监听
 */
public class UISwitchButton extends ToggleButton {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
