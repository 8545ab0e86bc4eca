/*
 * Sets up the forgot-password screen. It binds the email field and the proceed button, and hands
 * the back and proceed clicks to the shared listener classes, picked by index 1 in each.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.ClickDispatcher;

public class ForgotActivity extends AppCompatActivity {

    public EditText emailField;
    public ForgotActivity self;
    public TextView proceedButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        this.emailField = findViewById(R.id.emailEdVw);
        this.proceedButton = findViewById(R.id.proceed);
        View backImgVw = findViewById(R.id.backImgVw);
        // ClickDispatcher index 1 is this screen's back behaviour. ChangeActivity uses 0 and
        // LoginActivity uses 2.
        backImgVw.setOnClickListener(new ClickDispatcher(this, 1));

        // Set before the proceed listener is attached, so self is ready for any click.
        this.self = this;
        this.proceedButton.setOnClickListener(new ActionClickListener(this, 1));
    }
}
