/*
 * Shows image files in a grid, taking their paths from the launching intent's "list" extra.
 * onCreate inflates the layout and finds the grid, header and back button. It then gives the paths
 * to a MediaAdapter in "image" mode and makes the back button finish the activity.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapters.MediaAdapter;

public class ViewPhotosActivity extends AppCompatActivity {
    public GridView gridView;
    public ImageView backButton;
    public TextView headerText;
    /**
     * Holds this instance so the anonymous listener and the adapter constructor have a Context to
     * use.
     */
    public ViewPhotosActivity activity = this;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_photos);
        gridView = findViewById(R.id.gridView);
        headerText = findViewById(R.id.headTxtVw);
        backButton = findViewById(R.id.backImgVw);

      // getStringArrayListExtra returns null when the extra is absent, and that null goes straight
      // to the adapter.
      ArrayList<String> filePaths = getIntent().getStringArrayListExtra("list");
      Log.e("listttt", filePaths + " -");
        MediaAdapter mediaAdapter = new MediaAdapter(activity, filePaths, "image");
        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(new ViewPhotosItemClickListener());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerText.setText("View VCR");
    }
}
