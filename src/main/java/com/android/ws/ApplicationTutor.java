package com.android.ws;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Short introduction shown after the post-login download; Skip goes on to the home page.
 */
public class ApplicationTutor extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_tutor);

        Button skipButton = (Button) findViewById(R.id.tutor_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ApplicationTutor.this, NregaHomePage.class));
                finish();
            }
        });
    }
}
