package com.obveria.happyorder.activity;

import android.app.Activity;

/**
 * A screen that the given code only opens.
 */
public class IndexSearchShopActivity extends Activity {
}
