/*
 * Closes itself as soon as it is created; MainActivity starts it right after writing a manual
 * screen brightness.
 */
package com.veltavo.battery.activity;

import android.app.Activity;
import android.os.Bundle;

public class Bright extends Activity
{
  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    finish();
  }
}
