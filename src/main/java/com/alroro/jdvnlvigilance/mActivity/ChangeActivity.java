/*
 * Sets up the change-password screen: it binds the header, the three password fields and the
 * submit button, and passes the back and submit clicks to the shared listener classes, each picked
 * by an index.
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

public class ChangeActivity extends AppCompatActivity {

    public TextView submitButton;
    public TextView headerText;
    public EditText passwordField;
    public EditText newPasswordField;
    public EditText rePasswordField;
    public ChangeActivity self;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);

        this.headerText = findViewById(R.id.headTxtVw);
        this.passwordField = findViewById(R.id.passWord);
        this.newPasswordField = findViewById(R.id.newPass);
        this.rePasswordField = findViewById(R.id.rePass);
        this.submitButton = findViewById(R.id.submit);
        View backImgVw = findViewById(R.id.backImgVw);
        // Index 0 picks this screen's back behaviour in ClickDispatcher. LoginActivity and
        // ForgotActivity pass other indices to the same class.
        backImgVw.setOnClickListener(new ClickDispatcher(this, 0));

        this.headerText.setText(getText(R.string.change_pass));

        // Assigned before the submit listener is attached, so self is already set when any click
        // can arrive.
        this.self = this;
        this.submitButton.setOnClickListener(new ActionClickListener(this, 0));
    }
}
