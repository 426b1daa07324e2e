/*
 * Empty activity that has only the default Activity behaviour.
 */
package com.brivatec.meguide;

import android.app.Activity;

public class HotelActivity extends Activity 
{
}
