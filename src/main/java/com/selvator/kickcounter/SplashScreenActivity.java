/*
 * Launch screen that forwards straight to MainActivity and removes itself, showing no content of
 * its own.
 */
package com.selvator.kickcounter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    openMainActivity();
  }

  private void openMainActivity() {
    startActivity(new Intent(this, MainActivity.class));
    // Finishing keeps the splash off the back stack, so back from MainActivity does not return
    // here.
    finish();
  }

}
