/*
 * Shows video files in a grid, taking their paths from the launching intent's "list" extra and
 * giving them to a MediaAdapter in "video" mode. onCreate inflates the layout, finds the views,
 * attaches the adapter and a click listener, and makes the back button finish the activity.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapters.MediaAdapter;

public class ViewVideoActivity extends AppCompatActivity {
    public GridView gridView;
    public ImageView backButton;
    public TextView headerText;
    public ViewVideoActivity activity = this;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_video);
        gridView = findViewById(R.id.gridView);
        headerText = findViewById(R.id.headTxtVw);
        backButton = findViewById(R.id.backImgVw);

    // A missing "list" extra yields null, which is passed to the adapter unchanged.
    ArrayList<String> filePaths = getIntent().getStringArrayListExtra("list");
        MediaAdapter mediaAdapter = new MediaAdapter(activity, filePaths, "video");
        gridView.setAdapter(mediaAdapter);

        gridView.setOnItemClickListener(new ViewVideoItemClickListener());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerText.setText("View VCR");
    }
}
