/*
 * Empty Activity with no layout or behaviour of its own.
 */
package com.brivatec.meguide;

import android.app.Activity;

public class ScenicTicketActivity extends Activity {
}
