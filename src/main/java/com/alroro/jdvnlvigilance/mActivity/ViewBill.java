package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ViewBillClickListener;
import app.callbacks.ViewBillFinishListener;

import com.alroro.jdvnlvigilance.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for viewing details by K number
 */
public class ViewBill extends AppCompatActivity {
    public ImageView backButton; // Back button in header
    public EditText kNumberField; // Field to enter K Number
    public TextView submitButton, headerText; // Submit button and header text
    public ViewBill activity; // Reference to self
    /**
     * Overwritten in onCreate with the "from" extra. getStringExtra returns null when that extra
     * is missing, so this can end up null despite the "" default.
     */
    public String fromScreen = ""; // Value of the "from" intent extra

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bill);

        // Initialize UI components
        activity = this;
        backButton = findViewById(R.id.backImgVw);
        submitButton = findViewById(R.id.submit);
        headerText = findViewById(R.id.headTxtVw);
        kNumberField = findViewById(R.id.knumber);

        headerText.setText("View Details"); // Set header title

        // Read the "from" extra
        fromScreen = getIntent().getStringExtra("from");

        // Set submit button click listener
        submitButton.setOnClickListener(new ViewBillClickListener(this));

        // Back button click listener
        backButton.setOnClickListener(new ViewBillFinishListener(this));
    }
}
