/*
 * Sets up the login screen. It binds the username and password fields and the forgot link, sends
 * submit clicks to ActionClickListener with index 4, and sends forgot-link clicks to
 * ClickDispatcher with index 2.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.ClickDispatcher;

public class LoginActivity extends AppCompatActivity {

    public EditText userNameField;
    public EditText passwordField;
    public TextView forgotLink;
    public LoginActivity self;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        this.userNameField = findViewById(R.id.userName);
        this.passwordField = findViewById(R.id.passWord);
        this.forgotLink = findViewById(R.id.forGot);
        TextView submitButton = findViewById(R.id.submit);

        // Assigned before either listener is attached, so self is set before any click can reach
        // them.
        this.self = this;
        submitButton.setOnClickListener(new ActionClickListener(this, 4));
        // Index 2 picks the forgot-link behaviour in ClickDispatcher. ChangeActivity and
        // ForgotActivity use 0 and 1.
        this.forgotLink.setOnClickListener(new ClickDispatcher(this, 2));
    }
}
