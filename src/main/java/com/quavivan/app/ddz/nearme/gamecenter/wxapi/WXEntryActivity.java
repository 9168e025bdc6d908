/*
 * Takes its behavior from BaseWXEntryActivity; onCreate only calls the superclass.
 */
package com.quavivan.app.ddz.nearme.gamecenter.wxapi;

import android.os.Bundle;

import wxapi.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
